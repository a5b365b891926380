/*
 * Drives a purchase detail screen by publishing copies of one immutable State through a
 * MutableStateFlow that the UI collects via state. load fetches the purchase. recordPayment and
 * revoke call the repository and, on success, call load again so the shown purchase is refetched.
 * openInvoicePdf builds an authenticated invoice URL from repository settings and renders it to a
 * local PDF file, which stays in state until clearOpenedPdf. Each operation has its own busy flag
 * and message fields, and the clear methods reset them once the UI has shown them.
 */
package com.erp.mobile.ui.purchases

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.PurchaseDto
import com.erp.mobile.data.repository.PurchaseDetailRepository
import com.erp.mobile.util.WebViewPdfRenderer
import com.erp.mobile.util.humanErrorMessage
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class PurchaseDetailViewModel @Inject constructor(
    private val repo: PurchaseDetailRepository,
) : ViewModel() {

    /**
     * Flags and messages are kept separate per operation (load, payment, PDF, revoke), so one
     * operation's error never overwrites another's.
     */
    data class State(
        val isLoading: Boolean = false,
        val error: String? = null,
        val purchase: PurchaseDto? = null,
        val cashAccounts: List<CashAccountSummaryDto> = emptyList(),
        val isRecordingPayment: Boolean = false,
        val paymentError: String? = null,
        val paymentSuccess: String? = null,
        val pdfLoading: Boolean = false,
        val pdfError: String? = null,
        val openedPdf: File? = null,
        val isRevoking: Boolean = false,
        val revokeError: String? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    fun load(id: Long) {
        /**
         * The old error is cleared before launching. A purchase already in state is kept while
         * reloading, which is what happens after a payment or revoke.
         */
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // On failure the raw exception message is stored; Throwable.message can be null, so
            // error may stay null even after a failed fetch.
            repo.fetch(id)
                .onSuccess { p -> _state.value = _state.value.copy(isLoading = false, purchase = p, error = null) }
                .onFailure { e -> _state.value = _state.value.copy(isLoading = false, error = e.message) }
        }
    }

    fun loadCashAccounts() {
        // A non-empty list short-circuits, so accounts are fetched once per ViewModel. An empty
        // result or a failure lets the next call try again, and failures put no error into state.
        if (_state.value.cashAccounts.isNotEmpty()) return
        viewModelScope.launch {
            repo.fetchCashAccounts()
                .onSuccess { list -> _state.value = _state.value.copy(cashAccounts = list) }
        }
    }

    /**
     * @param attachmentParts Optional list of multipart parts to send with the payment. When
     * non-empty, the payment is recorded together with these attachments. Pass an empty list
     * (default) to record a payment with no attachments.
     */
    fun recordPayment(
        purchaseId: Long,
        amount: Double,
        method: String,
        cashAccountId: Long?,
        reference: String?,
        notes: String?,
        attachmentParts: List<MultipartBody.Part> = emptyList(),
    ) {
        _state.value = _state.value.copy(isRecordingPayment = true, paymentError = null, paymentSuccess = null)
        viewModelScope.launch {
            // An empty attachment list picks the plain call; otherwise the parts go through the
            // multipart variant with the same other arguments.
            val result = if (attachmentParts.isEmpty()) {
                repo.recordPayment(
                    purchaseId,
                    amount,
                    method,
                    null,
                    cashAccountId,
                    reference,
                    notes,
                )
            } else {
                repo.recordPaymentWithAttachments(
                    purchaseId,
                    amount,
                    method,
                    null,
                    cashAccountId,
                    reference,
                    notes,
                    attachmentParts,
                )
            }
            result.onSuccess {
                // "ok" is only a marker for the UI to react to; load then refetches so the
                // displayed purchase includes the new payment.
                _state.value = _state.value.copy(isRecordingPayment = false, paymentSuccess = "ok")
                load(purchaseId)
            }.onFailure { e ->
                _state.value = _state.value.copy(isRecordingPayment = false, paymentError = e.humanErrorMessage())
            }
        }
    }

    fun clearPaymentMessages() {
        _state.value = _state.value.copy(paymentError = null, paymentSuccess = null)
    }

    /**
     * Fetch the purchase-invoice HTML and render it to PDF locally via [WebViewPdfRenderer].
     */
    fun openInvoicePdf(purchaseId: Long, ctx: Context) {
        _state.value = _state.value.copy(pdfLoading = true, pdfError = null)
        viewModelScope.launch {
            runCatching {
                // trimEnd drops a trailing slash so appending "/api/..." gives no double slash.
                // error() throws IllegalStateException, which runCatching turns into pdfError.
                val base = repo.baseUrl()?.trimEnd('/') ?: error("Not signed in")
                val token = repo.token() ?: error("No auth token")
                val lang = repo.language()
                val url = "$base/api/purchases/$purchaseId/invoice-html?lang=$lang"
                val auth = "Bearer $token"
                // The base file name comes from the id, so id 42 gives "purchase-invoice-42"; the
                // returned File becomes openedPdf.
                WebViewPdfRenderer.renderUrlToPdf(
                    ctx = ctx,
                    url = url,
                    authHeader = auth,
                    baseFileName = "purchase-invoice-$purchaseId",
                )
            }.onSuccess { file ->
                _state.value = _state.value.copy(pdfLoading = false, openedPdf = file)
            }.onFailure { e ->
                _state.value = _state.value.copy(pdfLoading = false, pdfError = e.humanErrorMessage())
            }
        }
    }

    /**
     * Resetting openedPdf keeps the same file from being opened again on the next state emission.
     */
    fun clearOpenedPdf() { _state.value = _state.value.copy(openedPdf = null) }

    fun revoke(purchaseId: Long, reason: String) {
        // A blank or whitespace-only reason fails locally without a repository call; a valid
        // reason is trimmed before sending.
        if (reason.isBlank()) { _state.value = _state.value.copy(revokeError = "Reason is required"); return }
        _state.value = _state.value.copy(isRevoking = true, revokeError = null)
        viewModelScope.launch {
            repo.revoke(purchaseId, reason.trim())
                .onSuccess {
                    // Success sets no message; the refetch in load is what shows the change.
                    _state.value = _state.value.copy(isRevoking = false)
                    load(purchaseId)
                }
                .onFailure { e -> _state.value = _state.value.copy(isRevoking = false, revokeError = e.humanErrorMessage()) }
        }
    }

    fun clearRevokeError() { _state.value = _state.value.copy(revokeError = null) }
}
