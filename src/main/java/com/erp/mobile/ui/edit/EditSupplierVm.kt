/*
 * Fetches one supplier's full record using the id from saved state, then lets the screen update or
 * delete that supplier through the API. Progress and results go out through a single state flow.
 * Each action marks itself busy, clears the last error, and runs its call in viewModelScope.
 * Success or failure clears the busy flag in the same state update. The done and deleted flags
 * stay false until an update or delete succeeds.
 */
package com.erp.mobile.ui.edit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateSupplierRequest
import com.erp.mobile.data.remote.dto.SupplierFullDto
import com.erp.mobile.util.humanErrorMessage
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditSupplierVm @Inject constructor(
    private val apiProvider: ApiProvider,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A missing "id" entry yields 0, which is still passed to every API call as the supplier id.
     */
    private val supplierId: Long = savedStateHandle.get<Long>("id") ?: 0L

    /**
     * loading starts true because init calls load immediately, so the first state shows loading.
     */
    data class S(
        val loading: Boolean = true,
        val saving: Boolean = false,
        val error: String? = null,
        val done: Boolean = false,
        val deleted: Boolean = false,
        val supplier: SupplierFullDto? = null,
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    init { load() }

    fun load() {
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // runCatching turns any thrown error into readable error text. On failure, supplier
            // keeps its previous value.
            runCatching { apiProvider.api().supplierFull(supplierId) }
                .onSuccess { sup ->
                    _s.update { it.copy(loading = false, supplier = sup) }
                }
                .onFailure { e ->
                    _s.update { it.copy(loading = false, error = e.humanErrorMessage()) }
                }
        }
    }

    fun submit(req: CreateSupplierRequest) {
        // saving is shared with deleteSupplier, so one flag shows progress for both actions.
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().updateSupplier(supplierId, req) }
                .onSuccess { _s.update { state -> state.copy(saving = false, done = true) } }
                .onFailure { e ->
                    _s.update { it.copy(saving = false, error = e.humanErrorMessage()) }
                }
        }
    }

    fun deleteSupplier() {
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().deleteSupplier(supplierId) }
                .onSuccess { _s.update { it.copy(saving = false, deleted = true) } }
                .onFailure { e ->
                    _s.update { it.copy(saving = false, error = e.humanErrorMessage()) }
                }
        }
    }
}
