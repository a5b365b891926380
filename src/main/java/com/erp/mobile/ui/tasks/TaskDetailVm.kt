/*
 * Holds a sales task or a transfer task for display, both in one State flow. Each load sets
 * loading, fetches by id and fills the matching field. Accept and complete set busy instead, call
 * the server, and store the returned task in place of the current one. Every call clears error
 * first. On failure it stores the exception message, or "Error" if there is none, and leaves the
 * shown task as it was.
 */
package com.erp.mobile.ui.tasks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CompleteTaskRequest
import com.erp.mobile.data.remote.dto.SalesTaskDto
import com.erp.mobile.data.remote.dto.TransferTaskDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One sales task or transfer task: load it, accept it, complete it. Accept and complete answer
 * with the updated task, which replaces the one shown.
 */
class TaskDetailVm @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {

    /**
     * The two task fields are independent: a sales call never touches transferTask, and a transfer
     * call never touches salesTask. loading and busy are separate flags for fetching and for
     * actions.
     */
    data class State(
        val loading: Boolean = false,
        val salesTask: SalesTaskDto? = null,
        val transferTask: TransferTaskDto? = null,
        // An accept/complete request is in flight.
        val busy: Boolean = false,
        val error: String? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Resets only the message; the tasks and flags stay as they are.
     */
    fun clearError() { _state.update { it.copy(error = null) } }

    fun loadSales(id: Long) {
        // The previous salesTask is kept during a reload, so a screen can keep showing it until
        // the new one arrives.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // On failure loading drops to false and salesTask stays as before, which may be null.
            runCatching { apiProvider.api().salesTask(id) }
                .onSuccess { t -> _state.update { it.copy(loading = false, salesTask = t) } }
                .onFailure { e -> _state.update { it.copy(loading = false, error = e.message ?: "Error") } }
        }
    }

    fun loadTransfer(id: Long) {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().transferTask(id) }
                .onSuccess { t -> _state.update { it.copy(loading = false, transferTask = t) } }
                .onFailure { e -> _state.update { it.copy(loading = false, error = e.message ?: "Error") } }
        }
    }

    fun acceptSales(id: Long) {
        // busy, not loading, marks the request, and the server's reply replaces salesTask as a
        // whole.
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().acceptSalesTask(id) }
                .onSuccess { t -> _state.update { it.copy(busy = false, salesTask = t) } }
                .onFailure { e -> _state.update { it.copy(busy = false, error = e.message ?: "Error") } }
        }
    }

    fun completeSales(id: Long, notes: String? = null) {
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            // notes is passed through as is, so null produces a CompleteTaskRequest with null
            // notes.
            runCatching { apiProvider.api().completeSalesTask(id, CompleteTaskRequest(notes)) }
                .onSuccess { t -> _state.update { it.copy(busy = false, salesTask = t) } }
                .onFailure { e -> _state.update { it.copy(busy = false, error = e.message ?: "Error") } }
        }
    }

    /**
     * This is the transfer counterpart of acceptSales; it writes only transferTask.
     */
    fun acceptTransfer(id: Long) {
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().acceptTransferTask(id) }
                .onSuccess { t -> _state.update { it.copy(busy = false, transferTask = t) } }
                .onFailure { e -> _state.update { it.copy(busy = false, error = e.message ?: "Error") } }
        }
    }

    /**
     * This is the transfer counterpart of completeSales; it writes only transferTask.
     */
    fun completeTransfer(id: Long, notes: String? = null) {
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().completeTransferTask(id, CompleteTaskRequest(notes)) }
                .onSuccess { t -> _state.update { it.copy(busy = false, transferTask = t) } }
                .onFailure { e -> _state.update { it.copy(busy = false, error = e.message ?: "Error") } }
        }
    }
}
