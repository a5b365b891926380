/*
 * Keeps one immutable S snapshot for the edit screen and publishes it through a read-only
 * StateFlow. load fills the snapshot with the purchase and its lookup lists. submit sends the edit
 * using the id of the purchase held in state, so it needs a successful load first.
 */
package com.erp.mobile.ui.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.AdminUpdatePurchaseRequest
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.PurchaseDto
import com.erp.mobile.data.remote.dto.SupplierDto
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
 * Loads a purchase together with warehouses, products and suppliers for
 * editing, and sends the edited purchase back to the admin update endpoint.
 */
class EditPurchaseVm @Inject constructor(private val api: ApiProvider) : ViewModel() {

    data class S(
        val loading: Boolean = true,
        val saving: Boolean = false,
        val error: String? = null,
        val saveError: String? = null,
        val done: Boolean = false,
        val purchase: PurchaseDto? = null,
        val warehouses: List<WarehouseDto> = emptyList(),
        val products: List<ProductDto> = emptyList(),
        val suppliers: List<SupplierDto> = emptyList(),
    )

    private val _state = MutableStateFlow(S())
    val s: StateFlow<S> = _state.asStateFlow()

    fun load(id: Long) {
        /**
         * Only the error is cleared here, so a reload keeps the previous lists visible until
         * success replaces the whole state.
         */
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // The four requests run one after another, and any failure aborts the rest, keeping
            // the old data in state.
            runCatching {
                val purchase    = api.api().purchase(id)
                val warehouses  = api.api().warehouses()
                // Only the data list of this response is kept, requested with perPage = 200.
                val products    = api.api().products(perPage = 200).data
                val suppliers   = api.api().suppliers()
                Quad(purchase, warehouses, products, suppliers)
            }.onSuccess { (purchase, warehouses, products, suppliers) ->
                _state.value = S(
                    loading    = false,
                    purchase   = purchase,
                    warehouses = warehouses,
                    products   = products,
                    suppliers  = suppliers,
                )
            }.onFailure { e ->
                _state.update { it.copy(loading = false, error = e.message) }
            }
        }
    }

    fun submit(req: AdminUpdatePurchaseRequest) {
        _state.update { it.copy(saving = true, saveError = null) }
        viewModelScope.launch {
            runCatching {
                // Without a loaded purchase, error() throws IllegalStateException, and humanize
                // then yields "no purchase" because it is not an HttpException.
                val purchase = _state.value.purchase ?: error("no purchase")
                api.api().adminUpdatePurchase(purchase.id, req)
            }.onSuccess { _state.update { it.copy(saving = false, done = true) } }
             .onFailure { e ->
                 _state.update { it.copy(saving = false, saveError = humanize(e)) }
             }
        }
    }

    // Prefers a non-blank "message" from the server's JSON error body, else the exception message.
    private fun humanize(e: Throwable): String {
        return runCatching {
            val body = (e as? HttpException)?.response()?.errorBody()?.string()
            val message = if (!body.isNullOrBlank()) {
                // A body that is not a JSON object, or a "message" that is not a primitive, throws
                // here; getOrElse then falls back to the exception message.
                val parsed = Json.parseToJsonElement(body).jsonObject
                parsed["message"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
            } else {
                null
            }
            message ?: e.message ?: "Save failed"
        }.getOrElse { e.message ?: "Save failed" }
    }

    /**
     * Carries the four load results out of runCatching so onSuccess can destructure them with the
     * generated componentN functions.
     */
    private data class Quad<A, B, C, D>(val a: A, val b: B, val c: C, val d: D)
}
