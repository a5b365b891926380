/*
 * Loads warehouses and up to 200 products for a stock-out form, then posts stock-out requests,
 * reusing the StockInVm state type. Construction triggers the first load, and submit reports
 * progress through the load field.
 */
package com.erp.mobile.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.StockOutRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StockOutVm @Inject constructor(private val api: ApiProvider) : ViewModel() {

    private val _s = MutableStateFlow(StockInVm.S())
    val s: StateFlow<StockInVm.S> = _s.asStateFlow()

    init { refresh() }

    fun refresh() {
        // Replacing load outright clears any earlier saving, done or error flag, while the lists
        // already shown stay.
        _s.update { it.copy(load = SaveUiState(loading = true)) }
        viewModelScope.launch {
            runCatching {
                val warehouses = api.api().warehouses()
                val products = api.api().products(perPage = 200)
                // Either call failing skips onSuccess, keeping the previous lists and setting only
                // the error, with Error as fallback text.
                warehouses to products.data
            }.onSuccess { (warehouses, products) ->
                _s.value = StockInVm.S(SaveUiState(), warehouses, products)
            }.onFailure { e ->
                _s.update { st -> st.copy(load = SaveUiState(error = e.message ?: "Error")) }
            }
        }
    }

    fun submit(req: StockOutRequest) {
        _s.update { it.copy(load = it.load.copy(saving = true, error = null)) }
        viewModelScope.launch {
            // Success sets done; failure stores the exception message, which may be null, without
            // the fallback that refresh uses.
            runCatching { api.api().stockOut(req) }
                .onSuccess { _s.update { s -> s.copy(load = s.load.copy(saving = false, done = true)) } }
                .onFailure { e -> _s.update { s -> s.copy(load = s.load.copy(saving = false, error = e.message)) } }
        }
    }
}
