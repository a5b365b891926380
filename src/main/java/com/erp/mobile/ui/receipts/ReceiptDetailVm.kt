/*
 * A Hilt view model for a receipt detail screen that can show either a customer or a supplier
 * receipt. It loads the receipt, renders the server's receipt HTML to a PDF, sends the receipt
 * over WhatsApp and voids it. Each action picks its endpoint from a Counterparty value and reports
 * progress, results and errors through one immutable state object held in a StateFlow. One-shot
 * results (the PDF error, the WhatsApp message and the void result) stay in state until the screen
 * calls the matching consume method.
 */
package com.erp.mobile.ui.receipts

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.ReceiptDetailDto
import com.erp.mobile.data.remote.dto.VoidReasonRequest
import com.erp.mobile.util.WebViewPdfRenderer
import com.erp.mobile.util.humanErrorMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ReceiptDetailVm @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {

    /**
     * loading defaults to true, so the screen shows progress before the first load call. The
     * whatsapp, pdf and void field groups are independent, so these operations can overlap.
     */
    data class S(
        val loading: Boolean = true,
        val error: String? = null,
        val receipt: ReceiptDetailDto? = null,
        val whatsappSending: Boolean = false,
        val whatsappResult: String? = null,
        val whatsappOk: Boolean = false,
        val pdfLoading: Boolean = false,
        val pdfError: String? = null,
        val openedPdf: File? = null,
        val voiding: Boolean = false,
        val voidResult: String? = null,
    )

    /**
     * Only this class writes the state; the screen observes the read-only s.
     */
    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    fun load(side: Counterparty, receiptId: Long) {
        /**
         * Clears any earlier error but keeps the current receipt, so a reload shows the old data
         * until the new data arrives.
         */
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching {
                when (side) {
                    Counterparty.CUSTOMER -> apiProvider.api().customerReceiptDetail(receiptId)
                    Counterparty.SUPPLIER -> apiProvider.api().supplierReceiptDetail(receiptId)
                }
            }.onSuccess { d ->
                _s.value = _s.value.copy(receipt = d, loading = false, error = null)
            }.onFailure { e ->
                _s.update { it.copy(loading = false, error = e.message) }
            }
        }
    }

    /**
     * Renders the server's receipt HTML to a PDF file via [WebViewPdfRenderer]
     * and exposes the result as [S.openedPdf].
     */
    fun openPdf(side: Counterparty, receiptId: Long, ctx: Context) {
        _s.update { it.copy(pdfLoading = true, pdfError = null) }
        viewModelScope.launch {
            runCatching {
                // Trimming trailing slashes keeps the join below to a single slash. A missing base
                // URL or token throws here, and runCatching turns it into pdfError.
                val baseUrl = apiProvider.baseUrl()?.trimEnd('/') ?: error("Not signed in")
                val token = apiProvider.token() ?: error("No auth token")
                val locale = apiProvider.language()
                val path = when (side) {
                    Counterparty.CUSTOMER -> "customer-receipts"
                    Counterparty.SUPPLIER -> "supplier-receipts"
                }
                val url = "$baseUrl/api/$path/$receiptId/html?lang=$locale"
                // The renderer loads the URL itself rather than going through the API client, so
                // the bearer token is passed to it explicitly.
                WebViewPdfRenderer.renderUrlToPdf(
                    ctx = ctx,
                    url = url,
                    authHeader = "Bearer $token",
                    baseFileName = "${side.name.lowercase()}_$receiptId",
                )
            }.onSuccess { f ->
                _s.update { it.copy(pdfLoading = false, openedPdf = f) }
            }.onFailure { e ->
                _s.update { it.copy(pdfLoading = false, pdfError = e.message ?: "Failed to render PDF") }
            }
        }
    }

    fun closePdf() {
        // Only drops the reference to the rendered file; nothing here deletes it.
        _s.update { it.copy(openedPdf = null) }
    }

    fun consumePdfError() {
        _s.update { it.copy(pdfError = null) }
    }

    fun sendWhatsApp(side: Counterparty, receiptId: Long) {
        _s.update { it.copy(whatsappSending = true, whatsappResult = null) }
        viewModelScope.launch {
            runCatching {
                when (side) {
                    Counterparty.CUSTOMER -> apiProvider.api().customerReceiptSendWhatsApp(receiptId)
                    Counterparty.SUPPLIER -> apiProvider.api().supplierReceiptSendWhatsApp(receiptId)
                }
            }.onSuccess { res ->
                _s.update {
                    it.copy(
                        whatsappSending = false,
                        whatsappOk = res.ok,
                        whatsappResult = res.message ?: if (res.ok) "Sent" else "Failed",
                    )
                }
            }.onFailure { e ->
                _s.update {
                    it.copy(
                        whatsappSending = false,
                        whatsappOk = false,
                        whatsappResult = e.message ?: "Send failed",
                    )
                }
            }
        }
    }

    fun consumeWhatsAppResult() { _s.update { it.copy(whatsappResult = null) } }

    /**
     * Voids a receipt and reloads it on success. A blank reason is sent as null.
     */
    fun voidReceipt(side: Counterparty, receiptId: Long, reason: String?) {
        _s.update { it.copy(voiding = true, voidResult = null) }
        viewModelScope.launch {
            // The request body is built before the call.
            val body = VoidReasonRequest(reason?.takeIf { it.isNotBlank() })
            runCatching {
                when (side) {
                    Counterparty.CUSTOMER -> apiProvider.api().voidCustomerReceipt(receiptId, body)
                    Counterparty.SUPPLIER -> apiProvider.api().voidSupplierReceipt(receiptId, body)
                }
            }.onSuccess {
                // The literal "ok" marks success; on failure voidResult holds a readable error
                // instead, so the screen must compare against this exact string.
                _s.update { it.copy(voiding = false, voidResult = "ok") }
                // Reloading fetches the receipt again so the screen shows its voided state. load
                // sets loading back to true while it fetches.
                load(side, receiptId)
            }.onFailure { e ->
                _s.update { it.copy(voiding = false, voidResult = humanErrorMessage(e)) }
            }
        }
    }

    /**
     * Called by the screen after it has shown the void outcome, so the same result is not shown
     * again.
     */
    fun consumeVoidResult() { _s.update { it.copy(voidResult = null) } }
}
