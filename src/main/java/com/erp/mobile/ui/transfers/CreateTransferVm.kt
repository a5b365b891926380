package com.erp.mobile.ui.transfers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateTransferRequest
import com.erp.mobile.ui.screens.SaveUiState
import com.erp.mobile.ui.screens.StockInVm
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * New stock transfer: loads the warehouses and products to pick from, then posts api/transfers.
 * Shares StockInVm's state type (load flags, warehouses, products), as StockOutVm does.
 */
class CreateTransferVm @Inject constructor(private val api: ApiProvider) : ViewModel() {

    private val _s = MutableStateFlow(StockInVm.S())
    val s: StateFlow<StockInVm.S> = _s.asStateFlow()

    init { refresh() }

    fun refresh() {
        _s.update { it.copy(load = SaveUiState(loading = true)) }
        viewModelScope.launch {
            runCatching {
                val warehouses = api.api().warehouses()
                // One page of up to 200 products, as on the stock-in and stock-out forms.
                val products = api.api().products(perPage = 200)
                warehouses to products.data
            }.onSuccess { (warehouses, products) ->
                _s.value = StockInVm.S(SaveUiState(), warehouses, products)
            }.onFailure { e ->
                _s.update { st -> st.copy(load = SaveUiState(error = e.message ?: "Error")) }
            }
        }
    }

    fun submit(req: CreateTransferRequest) {
        _s.update { it.copy(load = it.load.copy(saving = true, error = null)) }
        viewModelScope.launch {
            runCatching { api.api().createTransfer(req) }
                .onSuccess { _s.update { s -> s.copy(load = s.load.copy(saving = false, done = true)) } }
                .onFailure { e -> _s.update { s -> s.copy(load = s.load.copy(saving = false, error = e.message)) } }
        }
    }
}
