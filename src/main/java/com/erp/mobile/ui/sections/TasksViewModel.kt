/*
 * Keeps two task lists, sales and transfer, each with loading and error state, and runs accept and
 * complete actions on single tasks. The list loaders fetch through the repository, while the
 * actions call the API from the provider directly. Each action puts its task id in the busy set,
 * sends the request, then either clears the message and reloads the matching list or stores the
 * error text as the message. The id is taken out of the busy set once the request has settled
 * either way.
 */
package com.erp.mobile.ui.sections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CompleteTaskRequest
import com.erp.mobile.data.repository.TaskRepository
import com.erp.mobile.domain.model.TaskRow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TasksViewModel @Inject constructor(
    private val repo: TaskRepository,
    private val apiProvider: ApiProvider
) : ViewModel() {

    /**
     * On a failed load only isLoading and error change, so the items from the last successful load
     * stay visible.
     */
    private val _sales = MutableStateFlow(ListUiState<TaskRow>())
    val salesTasks: StateFlow<ListUiState<TaskRow>> = _sales.asStateFlow()

    private val _transfer = MutableStateFlow(ListUiState<TaskRow>())
    val transferTasks: StateFlow<ListUiState<TaskRow>> = _transfer.asStateFlow()

    // Ids with an accept/complete request in flight.
    private val _busyIds = MutableStateFlow<Set<Long>>(emptySet())
    val busyIds: StateFlow<Set<Long>> = _busyIds.asStateFlow()

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    fun loadSales() {
        // Loading is set and the old error cleared before the coroutine starts, so observers see
        // the spinner at once. If this is called again mid-fetch, whichever fetch finishes last
        // overwrites the items.
        _sales.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            repo.fetchSalesTasks().fold(
                onSuccess = { items -> _sales.update { it.copy(isLoading = false, items = items) } },
                onFailure = { e -> _sales.update { it.copy(isLoading = false, error = e.message) } }
            )
        }
    }

    fun loadTransfer() {
        _transfer.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            repo.fetchTransferTasks().fold(
                onSuccess = { items -> _transfer.update { it.copy(isLoading = false, items = items) } },
                onFailure = { e -> _transfer.update { it.copy(isLoading = false, error = e.message) } }
            )
        }
    }

    fun acceptSales(id: Long) {
        mark(id, true)
        viewModelScope.launch {
            // runCatching turns any thrown exception into a failure, so the mark below always
            // runs.
            runCatching { apiProvider.api().acceptSalesTask(id) }
                .onSuccess {
                    _message.value = null
                    // loadSales only launches its own coroutine, so the id leaves the busy set
                    // before the reloaded list arrives.
                    loadSales()
                }
                .onFailure { e -> _message.value = e.message ?: "Error" }
            mark(id, false)
        }
    }

    fun completeSales(id: Long, notes: String? = null) {
        mark(id, true)
        viewModelScope.launch {
            // Null notes are passed through as they are in the request body.
            runCatching { apiProvider.api().completeSalesTask(id, CompleteTaskRequest(notes)) }
                .onSuccess {
                    _message.value = null
                    loadSales()
                }
                .onFailure { e -> _message.value = e.message ?: "Error" }
            mark(id, false)
        }
    }

    fun acceptTransfer(id: Long) {
        mark(id, true)
        viewModelScope.launch {
            runCatching { apiProvider.api().acceptTransferTask(id) }
                .onSuccess {
                    _message.value = null
                    loadTransfer()
                }
                .onFailure { e -> _message.value = e.message ?: "Error" }
            mark(id, false)
        }
    }

    fun completeTransfer(id: Long, notes: String? = null) {
        mark(id, true)
        viewModelScope.launch {
            runCatching { apiProvider.api().completeTransferTask(id, CompleteTaskRequest(notes)) }
                .onSuccess {
                    _message.value = null
                    loadTransfer()
                }
                .onFailure { e -> _message.value = e.message ?: "Error" }
            mark(id, false)
        }
    }

    private fun mark(id: Long, busy: Boolean) {
        // Being a set, marking an id twice keeps one entry, and the first request for that id to
        // finish clears it.
        _busyIds.update { if (busy) it + id else it - id }
    }
}
