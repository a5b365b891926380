/*
 * Keeps the cash-account list and save status in one StateFlow, and runs the list, create, update,
 * transfer and delete API calls in viewModelScope. Each successful change calls load() again, so
 * the shown list is refetched from the server. Create and update share the isSaving, saveError and
 * justSaved fields, and justSaved stays true until clearJustSaved resets it. Delete and transfer
 * results go to a callback instead of the state.
 */
package com.erp.mobile.ui.accounting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CashAccountInput
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.TransferOutRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Cash accounts / treasuries CRUD.
 * Uses tryDelete() to detect has_balance / protected refusals from the backend.
 */
class CashAccountsViewModel @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {

    /**
     * load() sets isLoading, error and accounts, while create and update set isSaving, saveError
     * and justSaved, so the two groups change independently.
     */
    data class State(
        val isLoading: Boolean = false,
        val error: String? = null,
        val accounts: List<CashAccountSummaryDto> = emptyList(),
        val isSaving: Boolean = false,
        val saveError: String? = null,
        val justSaved: Boolean = false,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    fun load() {
        /**
         * A failed reload keeps the previous accounts, since only isLoading and error are copied
         * on failure.
         */
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            runCatching { apiProvider.api().accountingAccounts() }
                .onSuccess { list -> _state.value = _state.value.copy(isLoading = false, accounts = list) }
                .onFailure { e -> _state.value = _state.value.copy(isLoading = false, error = e.message) }
        }
    }

    fun create(input: CashAccountInput) {
        // Resetting justSaved here lets a second save raise it again, going true, false, then
        // true.
        _state.value = _state.value.copy(isSaving = true, saveError = null, justSaved = false)
        viewModelScope.launch {
            runCatching { apiProvider.api().createCashAccount(input) }
                .onSuccess {
                    _state.value = _state.value.copy(isSaving = false, justSaved = true)
                    // justSaved stays true while this reload runs.
                    load()
                }
                .onFailure { e -> _state.value = _state.value.copy(isSaving = false, saveError = e.message ?: "Save failed") }
        }
    }

    fun update(id: Long, input: CashAccountInput) {
        _state.value = _state.value.copy(isSaving = true, saveError = null, justSaved = false)
        viewModelScope.launch {
            runCatching { apiProvider.api().updateCashAccount(id, input) }
                .onSuccess {
                    _state.value = _state.value.copy(isSaving = false, justSaved = true)
                    load()
                }
                .onFailure { e -> _state.value = _state.value.copy(isSaving = false, saveError = e.message ?: "Save failed") }
        }
    }

    fun clearJustSaved() { _state.value = _state.value.copy(justSaved = false) }

    /**
     * Attempt to delete. [onResult] is called with either [DeleteOutcome.Deleted] or
     * [DeleteOutcome.Refused] with reason "has_balance" | "protected" | "error".
     */
    fun tryDelete(id: Long, onResult: (DeleteOutcome) -> Unit) {
        viewModelScope.launch {
            runCatching { apiProvider.api().deleteCashAccount(id) }
                .onSuccess {
                    onResult(DeleteOutcome.Deleted)
                    load()
                }
                .onFailure { e ->
                    val msg = e.message ?: "Failed"
                    // The reason is found by searching the message text. A message containing
                    // "has_balance" gives "has_balance". One containing only "protected" gives
                    // "protected". Anything else, including a null message replaced by "Failed",
                    // gives "error".
                    val reason = when {
                        msg.contains("has_balance") -> "has_balance"
                        msg.contains("protected") -> "protected"
                        else -> "error"
                    }
                    onResult(DeleteOutcome.Refused(reason, msg))
                }
        }
    }

    fun transferAndDelete(fromId: Long, toId: Long, onResult: (DeleteOutcome) -> Unit) {
        viewModelScope.launch {
            runCatching {
                apiProvider.api().transferOutCashAccount(fromId, TransferOutRequest(toId))
            }.onSuccess {
                // tryDelete starts its own coroutine, so onResult runs once the delete finishes. A
                // failed transfer skips the delete and reports "transfer_failed".
                tryDelete(fromId, onResult)
            }.onFailure { e ->
                onResult(DeleteOutcome.Refused("transfer_failed", e.message ?: "Transfer failed"))
            }
        }
    }

    /**
     * Deleted carries no data. Refused pairs a reason code with the raw message.
     */
    sealed interface DeleteOutcome {
        object Deleted : DeleteOutcome
        data class Refused(val reason: String, val message: String) : DeleteOutcome
    }
}
