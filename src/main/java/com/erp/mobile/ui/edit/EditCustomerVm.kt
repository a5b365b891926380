/*
 * Loads one customer by id from the remote API and lets the screen update or delete it, reporting
 * progress, errors and outcome through one immutable state flow. Each action first sets its busy
 * flag and clears the error at once, then runs its network call in the view model's coroutine
 * scope and turns any thrown failure into a readable message. Loading starts on creation, while
 * update and delete report completion through the done and deleted flags.
 */
package com.erp.mobile.ui.edit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateCustomerRequest
import com.erp.mobile.data.remote.dto.CustomerFullDto
import com.erp.mobile.util.humanErrorMessage
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditCustomerVm @Inject constructor(
    private val apiProvider: ApiProvider,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * If the "id" argument is missing, the id falls back to 0, and that value is sent to every
     * call unchanged.
     */
    private val customerId: Long = savedStateHandle.get<Long>("id") ?: 0L

    /**
     * loading starts true so the screen shows progress before the first fetch returns, and saving
     * is shared by both update and delete.
     */
    data class S(
        val loading: Boolean = true,
        val saving: Boolean = false,
        val error: String? = null,
        val done: Boolean = false,
        val deleted: Boolean = false,
        val customer: CustomerFullDto? = null,
    )

    private val mutableState = MutableStateFlow(S())
    val s: StateFlow<S> = mutableState.asStateFlow()

    init { load() }

    fun load() {
        // Clearing the error here hides an earlier failure while a retry runs.
        mutableState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().customerFull(customerId) }
                .onSuccess { c -> mutableState.update { it.copy(loading = false, customer = c) } }
                .onFailure { e -> mutableState.update { it.copy(loading = false, error = humanErrorMessage(e)) } }
        }
    }

    fun submit(req: CreateCustomerRequest) {
        // Once done is set it stays true, because no code here resets it.
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().updateCustomer(customerId, req) }
                .onSuccess { mutableState.update { it.copy(saving = false, done = true) } }
                .onFailure { e -> mutableState.update { it.copy(saving = false, error = humanErrorMessage(e)) } }
        }
    }

    fun deleteCustomer() {
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().deleteCustomer(customerId) }
                .onSuccess { mutableState.update { it.copy(saving = false, deleted = true) } }
                .onFailure { e -> mutableState.update { it.copy(saving = false, error = humanErrorMessage(e)) } }
        }
    }
}
