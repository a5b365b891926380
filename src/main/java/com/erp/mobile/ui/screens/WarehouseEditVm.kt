/*
 * Backs a warehouse create/edit/delete screen with one immutable state snapshot exposed as a
 * read-only StateFlow. Each action first sets its busy flag and clears the old error
 * synchronously, then launches a coroutine on viewModelScope that calls the remote API and writes
 * the outcome back into the same state. load fills in the managers and the warehouse being edited.
 * save and create send the form fields and set done on success. delete sets deleted, a refusal
 * reason or an error, which the UI reads from the state.
 */
package com.erp.mobile.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateWarehouseRequest
import com.erp.mobile.data.remote.dto.UpdateWarehouseRequest
import com.erp.mobile.data.remote.dto.UserDto
import com.erp.mobile.data.remote.dto.WarehouseDto
import com.erp.mobile.util.humanErrorMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class WarehouseEditVm @Inject constructor(
    private val api: ApiProvider,
) : ViewModel() {

    /**
     * The three busy flags are separate, so each operation's progress can be shown on its own.
     * After a failed delete, exactly one of error and deleteRefusedReason is set.
     */
    data class S(
        val loading: Boolean = false,
        val saving: Boolean = false,
        val deleting: Boolean = false,
        val error: String? = null,
        val warehouse: WarehouseDto? = null,
        val managers: List<UserDto> = emptyList(),
        val done: Boolean = false,
        val deleted: Boolean = false,
        val deleteRefusedReason: String? = null,
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    /**
     * A null id means create mode: only managers are fetched and warehouse is left null.
     */
    fun load(id: Long?) {
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Managers list: best-effort.
            val managers = runCatching { api.api().users() }.getOrElse { emptyList() }

            if (id == null) {
                _s.update { it.copy(loading = false, managers = managers) }
                return@launch
            }

            // Find the warehouse in the full list by its id.
            runCatching { api.api().warehouses() }
                .onSuccess { list ->
                    val warehouse = list.firstOrNull { it.id == id }
                    // If no warehouse in the list has this id, warehouse becomes null with no
                    // error, the same as create mode.
                    _s.update { it.copy(loading = false, warehouse = warehouse, managers = managers) }
                }
                .onFailure { e ->
                    _s.update {
                        // Managers fetched earlier are kept even though the warehouse request
                        // failed.
                        it.copy(loading = false, error = humanErrorMessage(e), managers = managers)
                    }
                }
        }
    }

    fun save(
        id: Long,
        name: String,
        code: String?,
        address: String?,
        city: String?,
        state: String?,
        country: String?,
        postalCode: String?,
        phone: String?,
        email: String?,
        managerId: Long?,
        notes: String?,
        isActive: Boolean,
        isPosEnabled: Boolean,
        isDefault: Boolean,
    ) {
        // Clearing error before launching hides a stale message while the new request runs.
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching {
                // Arguments are positional, so their order must match the request constructor;
                // isDefault is passed before isPosEnabled, unlike the parameter order.
                api.api().updateWarehouse(
                    id,
                    UpdateWarehouseRequest(
                        name,
                        code,
                        address,
                        city,
                        state,
                        country,
                        postalCode,
                        phone,
                        email,
                        managerId,
                        notes,
                        isActive,
                        isDefault,
                        isPosEnabled,
                    ),
                )
            }.onSuccess {
                // The response body is ignored; done = true is the only success signal.
                _s.update { it.copy(saving = false, done = true) }
            }.onFailure { e ->
                _s.update { it.copy(saving = false, error = humanErrorMessage(e)) }
            }
        }
    }

    /**
     * Unlike save, code is non-null here, and no id is sent.
     */
    fun create(
        name: String,
        code: String,
        address: String?,
        city: String?,
        state: String?,
        country: String?,
        postalCode: String?,
        phone: String?,
        email: String?,
        managerId: Long?,
        notes: String?,
        isActive: Boolean,
        isPosEnabled: Boolean,
        isDefault: Boolean,
    ) {
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching {
                api.api().createWarehouse(
                    CreateWarehouseRequest(
                        name,
                        code,
                        address,
                        city,
                        state,
                        country,
                        postalCode,
                        phone,
                        email,
                        managerId,
                        notes,
                        isActive,
                        isDefault,
                        isPosEnabled,
                    ),
                )
            }.onSuccess {
                // Success is reported through the same done flag as save, so the UI handles both
                // paths alike.
                _s.update { it.copy(saving = false, done = true) }
            }.onFailure { e ->
                _s.update { it.copy(saving = false, error = humanErrorMessage(e)) }
            }
        }
    }

    fun delete(id: Long) {
        // Both earlier delete outcomes are cleared, so a retry never shows the previous refusal.
        _s.update { it.copy(deleting = true, error = null, deleteRefusedReason = null) }
        viewModelScope.launch {
            runCatching { api.api().deleteWarehouse(id) }
                .onSuccess {
                    _s.update { it.copy(deleting = false, deleted = true) }
                }
                .onFailure { e ->
                    val refused = (e as? HttpException)
                        ?.takeIf { it.code() == 422 }
                        ?.response()?.errorBody()?.string()?.contains("has_stock") == true
                    // Either flag the stock refusal specifically or surface the
                    // error message to the UI (via state.error).
                    _s.update {
                        // For a refusal, error stays null, so the UI can show a stock-specific
                        // message instead of the generic one.
                        it.copy(
                            deleting = false,
                            deleteRefusedReason = if (refused) "has_stock" else null,
                            error = if (refused) null else humanErrorMessage(e),
                        )
                    }
                }
        }
    }
}
