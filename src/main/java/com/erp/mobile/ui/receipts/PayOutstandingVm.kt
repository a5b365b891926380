/*
 * Loads a counterparty's outstanding balance and the list of cash accounts, then posts a multipart
 * receipt for that party and reports each outcome through one state flow. load and submit each set
 * a busy flag and clear error before launching a coroutine, and their results replace or patch the
 * same state. A non-null createdReceiptId marks success. Failures land in error, which prefers a
 * message parsed from the server's JSON error body.
 */
package com.erp.mobile.ui.receipts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.OutstandingDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

class PayOutstandingVm @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {
    /**
     * loading starts true, so the screen shows as busy until the first load finishes.
     */
    data class S(
        val loading: Boolean = true,
        val saving: Boolean = false,
        val error: String? = null,
        val outstanding: OutstandingDto? = null,
        val accounts: List<CashAccountSummaryDto> = emptyList(),
        /** Set after a receipt has been created successfully. */
        val createdReceiptId: Long? = null,
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    fun load(side: Counterparty, partyId: Long) {
        /**
         * copy keeps the previously loaded data visible while the reload runs.
         */
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching {
                val api = apiProvider.api()
                // Only this call can fail the whole load; a failure here sets error and leaves the
                // earlier outstanding value in place.
                val out = when (side) {
                    Counterparty.CUSTOMER -> api.customerOutstanding(partyId)
                    Counterparty.SUPPLIER -> api.supplierOutstanding(partyId)
                }
                // Failure to fetch accounts is swallowed into an empty list, so the outstanding
                // figure still shows. On success the whole state is replaced, which also resets
                // saving and createdReceiptId.
                val acc = runCatching { apiProvider.api().accountingAccounts() }.getOrDefault(emptyList())
                out to acc
            }.onSuccess { (out, acc) ->
                _s.value = S(loading = false, outstanding = out, accounts = acc)
            }.onFailure { e ->
                _s.update { it.copy(loading = false, error = e.message) }
            }
        }
    }

    fun submit(
        side: Counterparty,
        partyId: Long,
        amount: Double,
        method: String,
        cashAccountId: Long?,
        reference: String?,
        notes: String?,
        attachments: List<MultipartBody.Part>,
    ) {
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching {
                val api = apiProvider.api()
                // Every scalar field travels as a text/plain multipart part.
                fun body(v: String): RequestBody = v.toRequestBody("text/plain".toMediaType())
                // Double.toString gives "1500.0" for 1500, and scientific form such as "1.0E7"
                // from ten million upward.
                val amountBody = body(amount.toString())
                val methodBody = body(method)
                // Null optional inputs stay null rather than becoming empty parts.
                val accountBody = cashAccountId?.let { body(it.toString()) }
                val referenceBody = reference?.let { body(it) }
                val notesBody = notes?.let { body(it) }
                when (side) {
                    Counterparty.CUSTOMER -> api.createCustomerReceipt(partyId, amountBody, methodBody, accountBody, referenceBody, notesBody, attachments)
                    Counterparty.SUPPLIER -> api.createSupplierReceipt(partyId, amountBody, methodBody, accountBody, referenceBody, notesBody, attachments)
                }
            }.onSuccess { resp ->
                _s.update { it.copy(saving = false, createdReceiptId = resp.id) }
            }.onFailure { e ->
                val serverMsg = (e as? HttpException)?.response()?.errorBody()
                    ?.string()?.let { extractServerError(it) }
                // Fallback order is the parsed server message, then the exception message, then a
                // fixed text.
                _s.update { it.copy(saving = false, error = serverMsg ?: e.message ?: "Unknown error") }
            }
        }
    }

    /** First message of the first field under "errors", else the top-level "message". */
    private fun extractServerError(json: String): String? = runCatching {
        // Malformed JSON throws here; runCatching turns that into null, so the caller falls back
        // to the exception message.
        val root = kotlinx.serialization.json.Json.parseToJsonElement(json)
        val obj = root as? kotlinx.serialization.json.JsonObject ?: return@runCatching null
        val errors = obj["errors"] as? kotlinx.serialization.json.JsonObject
        // For {"errors":{"amount":["Too large"]}} this yields "Too large". If the first field is
        // not an array, or its first item is not a primitive, the top-level message is used.
        val firstField = errors?.values?.firstOrNull() as? kotlinx.serialization.json.JsonArray
        firstField?.firstOrNull()?.let { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }
            ?: (obj["message"] as? kotlinx.serialization.json.JsonPrimitive)?.content
    }.getOrNull()
}
