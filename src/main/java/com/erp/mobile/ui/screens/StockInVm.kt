/*
 * Runs a stock-in screen: it fetches the warehouse and product lists when created, then submits a
 * stock-in request, reporting progress through one state flow. Both operations write the shared
 * load field. refresh replaces that field outright, while submit copies it, so a submission keeps
 * the loading flag and the lists and only changes saving, error and done.
 */
package com.erp.mobile.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.StockInRequest
import com.erp.mobile.data.remote.dto.WarehouseDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StockInVm @Inject constructor(private val api: ApiProvider) : ViewModel() {
    data class S(
        val load: SaveUiState = SaveUiState(loading = true),
        val warehouses: List<WarehouseDto> = emptyList(),
        val products: List<ProductDto> = emptyList(),
    )

    private val _state = MutableStateFlow(S())
    val s: StateFlow<S> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        _state.update { it.copy(load = SaveUiState(loading = true)) }
        viewModelScope.launch {
            // Warehouses are fetched before products. If either call throws, neither list is
            // replaced, and the load state carries the message, or "Error" when there is none.
            runCatching {
                val warehouses = api.api().warehouses()
                val products = api.api().products(perPage = 200).data
                warehouses to products
            }.onSuccess { (warehouses, products) ->
                _state.value = S(load = SaveUiState(), warehouses = warehouses, products = products)
            }.onFailure { e ->
                _state.update { it.copy(load = SaveUiState(error = e.message ?: "Error")) }
            }
        }
    }

    fun submit(req: StockInRequest) {
        _state.update { it.copy(load = it.load.copy(saving = true, error = null)) }
        viewModelScope.launch {
            runCatching { api.api().stockIn(req) }
                .onSuccess { _state.update { it.copy(load = it.load.copy(saving = false, done = true)) } }
                .onFailure { e -> _state.update { it.copy(load = it.load.copy(saving = false, error = e.message)) } }
        }
    }
}
