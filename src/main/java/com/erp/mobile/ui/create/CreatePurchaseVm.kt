/*
 * Backs a purchase-creation form with two state flows: one holds the warehouses, products and
 * suppliers the form needs, loaded on construction and by refresh, and the other tracks a
 * submitted purchase. Each action sets its loading or saving flag before launching, and both the
 * success and failure branches clear it again.
 */
package com.erp.mobile.ui.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreatePurchaseRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import retrofit2.HttpException

class CreatePurchaseVm @Inject constructor(
    private val apiProvider: ApiProvider
) : ViewModel() {

    private val _prereqs = MutableStateFlow(FormPrereqs())
    val prereqs: StateFlow<FormPrereqs> = _prereqs.asStateFlow()

    private val _save = MutableStateFlow(CreateUiState())
    val save: StateFlow<CreateUiState> = _save.asStateFlow()

    init { refresh() }

    fun refresh() {
        _prereqs.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching {
                // The three calls run one after another, so any failure skips the rest and keeps
                // the previously loaded lists while setting the error.
                val warehouses = apiProvider.api().warehouses()
                // Only this single page of up to 200 products reaches the form.
                val productPage = apiProvider.api().products(perPage = 200)
                val suppliers = apiProvider.api().suppliers()
                Triple(warehouses, productPage, suppliers)
            }.onSuccess { (warehouses, productPage, suppliers) ->
                _prereqs.value = FormPrereqs(loading = false, warehouses = warehouses, products = productPage.data, suppliers = suppliers)
            }.onFailure { e ->
                _prereqs.update { it.copy(loading = false, error = e.message ?: "Error") }
            }
        }
    }

    fun submit(req: CreatePurchaseRequest) {
        _save.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().createPurchase(req) }
                .onSuccess { created -> _save.update { it.copy(saving = false, done = true, savedId = created.id) } }
                .onFailure { e ->
                    val msg = (e as? HttpException)?.response()?.errorBody()?.string()?.let(::extractServerError)
                        ?: e.message ?: "Error"
                    // A server error body is preferred, then the exception message, then "Error".
                    _save.update { it.copy(saving = false, error = msg) }
                }
        }
    }

    // Prefers the first field validation message, then the top-level "message".
    private fun extractServerError(json: String): String? = runCatching {
        val root = Json.parseToJsonElement(json) as? JsonObject ?: return@runCatching null
        // For {"errors":{"qty":["required"]},"message":"Invalid"} this yields "required"; without
        // "errors" it yields "Invalid", and a body that is not a JSON object gives null.
        val firstFieldArr = (root["errors"] as? JsonObject)?.values?.firstOrNull() as? JsonArray
        (firstFieldArr?.firstOrNull() as? JsonPrimitive)?.content
            ?: (root["message"] as? JsonPrimitive)?.content
    }.getOrNull()
}
