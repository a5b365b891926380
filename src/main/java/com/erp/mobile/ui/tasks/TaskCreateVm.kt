/*
 * Loads the lookups both task forms need and submits new sales or transfer tasks, exposing each
 * side as its own StateFlow. refresh fills prereqs with the warehouses and with one page of up to
 * 200 products and up to 200 customers. submitSales and submitTransfer write to the same save
 * state, so a screen watching save sees whichever submit ran last. Exceptions from the API are
 * caught and stored as an error message instead of being thrown.
 */
package com.erp.mobile.ui.tasks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateSalesTaskRequest
import com.erp.mobile.data.remote.dto.CreateTransferTaskRequest
import com.erp.mobile.ui.create.CreateUiState
import com.erp.mobile.ui.create.FormPrereqs
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * New sales task or transfer task. One view model serves both forms: the sales form picks a
 * customer and products, the transfer form two warehouses and products. On success [save] carries
 * the new task's id in savedId, which the screen hands to onSaved.
 */
class TaskCreateVm @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {
    private val _prereqs = MutableStateFlow(FormPrereqs())
    val prereqs: StateFlow<FormPrereqs> = _prereqs.asStateFlow()

    private val _save = MutableStateFlow(CreateUiState())
    val save: StateFlow<CreateUiState> = _save.asStateFlow()

    /**
     * Loading starts when the view model is created, so prereqs already reads loading=true when a
     * screen first collects it.
     */
    init { refresh() }

    fun refresh() {
        // Clears the old error but keeps the earlier lists until new ones arrive.
        _prereqs.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // The three calls run one after another. If any of them throws, the lists already
            // fetched are dropped and only the error is recorded.
            runCatching {
                val warehouses = apiProvider.api().warehouses()
                val productPage = apiProvider.api().products(perPage = 200)
                val customerPage = apiProvider.api().customers(perPage = 200)
                Triple(warehouses, productPage, customerPage)
            }.onSuccess { (warehouses, productPage, customerPage) ->
                _prereqs.value = FormPrereqs(loading = false, warehouses = warehouses, products = productPage.data, customers = customerPage.data)
            }.onFailure { e ->
                _prereqs.update { it.copy(loading = false, error = e.message ?: "Error") }
            }
        }
    }

    fun submitSales(req: CreateSalesTaskRequest) {
        // saving goes true before the request starts. A failure with a null message falls back to
        // "Error".
        _save.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().createSalesTask(req) }
                .onSuccess { dto -> _save.update { it.copy(saving = false, done = true, savedId = dto.id) } }
                .onFailure { e -> _save.update { it.copy(saving = false, error = e.message ?: "Error") } }
        }
    }

    /**
     * Follows the same flow as submitSales and writes to the same save state.
     */
    fun submitTransfer(req: CreateTransferTaskRequest) {
        _save.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().createTransferTask(req) }
                .onSuccess { dto -> _save.update { it.copy(saving = false, done = true, savedId = dto.id) } }
                .onFailure { e -> _save.update { it.copy(saving = false, error = e.message ?: "Error") } }
        }
    }
}
