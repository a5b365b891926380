/*
 * Fetches a sale with its pick lists, then sends an admin update, publishing each phase as one
 * immutable state snapshot. submit reads the sale's id from that snapshot, so load must succeed
 * first. Each action sets its own busy flag before launching on viewModelScope. load reports the
 * raw exception message, while submit prefers the server's JSON message.
 */
package com.erp.mobile.ui.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.AdminUpdateSaleRequest
import com.erp.mobile.data.remote.dto.CustomerDto
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.SaleDto
import com.erp.mobile.data.remote.dto.WarehouseDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

/**
 * Loads the sale plus the warehouse/product/customer lookups the
 * admin needs to re-pick from on the edit form. Submits the update
 * and surfaces server errors via `saveError`.
 */
class EditSaleVm @Inject constructor(
    private val api: ApiProvider,
) : ViewModel() {
    /**
     * A single snapshot the screen renders; loading starts true, so the form waits for the first
     * load.
     */
    data class S(
        val loading: Boolean = true,
        val saving: Boolean = false,
        val error: String? = null,
        val saveError: String? = null,
        val done: Boolean = false,
        val sale: SaleDto? = null,
        val warehouses: List<WarehouseDto> = emptyList(),
        val products: List<ProductDto> = emptyList(),
        val customers: List<CustomerDto> = emptyList(),
    )

    private val _state = MutableStateFlow(S())
    /**
     * Only this class writes state; observers get this read-only view.
     */
    val s: StateFlow<S> = _state.asStateFlow()

    fun load(id: Long) {
        _state.update { it.copy(loading = true, error = null) }
        /**
         * The four requests run one after another, so the first failure skips the rest and the
         * previous lists stay in state.
         */
        viewModelScope.launch {
            runCatching {
                val sale = api.api().sale(id)
                val warehouses = api.api().warehouses()
                // Only the first page of products and customers is fetched, with up to 200 entries
                // requested.
                val products = api.api().products(perPage = 200).data
                val customers = api.api().customers(perPage = 200).data
                Quad(sale, warehouses, products, customers)
            }.onSuccess { (sale, warehouses, products, customers) ->
                _state.value = S(
                    loading = false,
                    sale = sale,
                    warehouses = warehouses,
                    products = products,
                    customers = customers,
                )
            }.onFailure { e ->
                _state.update { it.copy(loading = false, error = e.message) }
            }
        }
    }

    fun submit(req: AdminUpdateSaleRequest) {
        _state.update { it.copy(saving = true, saveError = null) }
        viewModelScope.launch {
            runCatching {
                // Without a loaded sale this throws, and onFailure then shows "no sale" as
                // saveError.
                val sale = _state.value.sale ?: error("no sale")
                api.api().adminUpdateSale(sale.id, req)
            }.onSuccess {
                _state.update { s -> s.copy(saving = false, done = true) }
            }.onFailure { e ->
                _state.update { s -> s.copy(saving = false, saveError = humanize(e)) }
            }
        }
    }

    private fun humanize(e: Throwable): String {
        // Prefer the "message" field of a JSON error body over the
        // raw exception message.
        return try {
            val http = e as? HttpException
            // Reading the error body consumes it, so it is read only once here.
            val body = http?.response()?.errorBody()?.string()
            if (!body.isNullOrBlank()) {
                // A body like {"message":"Out of stock"} yields "Out of stock"; a body that is not
                // a JSON object throws and falls through to the catch below.
                val msg = Json.parseToJsonElement(body).jsonObject["message"]
                    ?.jsonPrimitive?.content
                if (!msg.isNullOrBlank()) return msg
            }
            // A missing or blank message falls back to the exception text, then to the fixed
            // string.
            e.message ?: "Save failed"
        } catch (_: Throwable) {
            e.message ?: "Save failed"
        }
    }

    /**
     * Carries the four load results so onSuccess can destructure them by position.
     */
    private data class Quad<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D,
    )
}
