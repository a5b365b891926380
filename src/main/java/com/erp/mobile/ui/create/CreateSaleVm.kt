/*
 * Backs the sale form with two separate state streams: `prereqs` holds the warehouse, product and
 * customer lists the form picks from, and `save` tracks one submission. Construction calls
 * `refresh`, which loads all three lists in a single coroutine, so the form can show a loading
 * state at once. `submit` posts the request and turns any failure into a readable message,
 * preferring one taken from the server's error body over the exception text.
 */
package com.erp.mobile.ui.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateSaleRequest

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

import retrofit2.HttpException

@HiltViewModel
class CreateSaleVm @Inject constructor(
    private val apiProvider: ApiProvider
) : ViewModel() {
    private val _prereqs = MutableStateFlow(FormPrereqs())
    val prereqs: StateFlow<FormPrereqs> = _prereqs.asStateFlow()

    private val _save = MutableStateFlow(CreateUiState())
    val save: StateFlow<CreateUiState> = _save.asStateFlow()

    init { refresh() }

    fun refresh() {
        // The error is cleared, but the old lists stay visible until a successful load replaces
        // the whole state.
        _prereqs.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching {
                val warehouses = apiProvider.api().warehouses()
                // Only the first page, up to 200 entries, is requested for products and for
                // customers; later pages are not fetched.
                val productPage = apiProvider.api().products(perPage = 200)
                val customerPage = apiProvider.api().customers(perPage = 200)
                // The three calls run one after another, and a failure in any of them discards all
                // three results.
                Triple(warehouses, productPage, customerPage)
            }.onSuccess { (warehouses, productPage, customerPage) ->
                _prereqs.value = FormPrereqs(loading = false, warehouses = warehouses, products = productPage.data, customers = customerPage.data)
            }.onFailure { e ->
                _prereqs.update { it.copy(loading = false, error = e.message ?: "Error") }
            }
        }
    }

    fun submit(req: CreateSaleRequest) {
        // Setting `saving` before launching lets the UI react before the network call starts.
        _save.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().createSale(req) }
                .onSuccess { dto -> _save.update { it.copy(saving = false, done = true, savedId = dto.id) } }
                .onFailure { e ->
                    // Try to extract the server-side validation message (errors come in the
                    // response body as { "errors": { "field": ["msg"] } }).
                    val msg = (e as? HttpException)
                        ?.response()
                        ?.errorBody()
                        ?.string()
                        ?.let { extractServerError(it) }
                        ?: e.message
                    ?: "Error"
                    // The message falls back in this order: the parsed body, then the exception
                    // message, then "Error".
                    _save.update { it.copy(saving = false, error = msg) }
                }
        }
    }

    /**
     * Returns the first message of the first field under "errors", or else the top-level
     * "message", or null; any parse exception also yields null. Example: {"errors":{"qty":["must
     * be positive"]}} gives "must be positive".
     */
    private fun extractServerError(json: String): String? = runCatching {
        val obj = kotlinx.serialization.json.Json.parseToJsonElement(json) as? JsonObject ?: return@runCatching null
        val errors = obj["errors"] as? JsonObject
        val first = errors?.values?.firstOrNull() as? kotlinx.serialization.json.JsonArray
        (first?.firstOrNull() as? kotlinx.serialization.json.JsonPrimitive)?.content
            ?: (obj["message"] as? kotlinx.serialization.json.JsonPrimitive)?.content
    }.getOrNull()
}
