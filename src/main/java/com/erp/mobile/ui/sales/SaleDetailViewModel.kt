/*
 * Holds the state of one sale's detail screen and runs every action the screen takes on that sale.
 * Each action first writes a busy flag or clears old messages in the single State. It then
 * launches a coroutine in viewModelScope that calls the repository, or for the PDF the renderer,
 * and copies the outcome back into State. A successful payment, revoke, notes save or WhatsApp
 * invoice send calls load again, so the shown sale matches the server; WhatsApp sends also refresh
 * the history. The UI collects state and calls the clear and dismiss methods to reset one-shot
 * messages.
 */
package com.erp.mobile.ui.sales

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.SaleDto
import com.erp.mobile.data.remote.dto.WhatsAppMessageDto
import com.erp.mobile.data.repository.SaleDetailRepository
import com.erp.mobile.util.WebViewPdfRenderer
import com.erp.mobile.util.humanErrorMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

@HiltViewModel
class SaleDetailViewModel @Inject constructor(
    private val repo: SaleDetailRepository,
    private val apiProvider: ApiProvider
) : ViewModel() {

    /**
     * Immutable snapshot of the screen. Each operation has its own busy flag and message field, so
     * a notes failure never overwrites a payment or revoke message. Defaults mean idle with
     * nothing loaded.
     */
    data class State(
        val isLoading: Boolean = false,
        val error: String? = null,
        val sale: SaleDto? = null,
        val cashAccounts: List<CashAccountSummaryDto> = emptyList(),
        val isRecordingPayment: Boolean = false,
        val paymentError: String? = null,
        val paymentSuccess: String? = null,
        val isSendingWhatsApp: Boolean = false,
        val whatsAppStatus: String? = null,
        val whatsAppStatusMessage: String? = null,
        val whatsAppHistory: List<WhatsAppMessageDto> = emptyList(),
        val isLoadingHistory: Boolean = false,
        val pdfLoading: Boolean = false,
        val openedPdf: java.io.File? = null,
        val pdfError: String? = null,
        val isRevoking: Boolean = false,
        val revokeError: String? = null,
        val isSavingNotes: Boolean = false,
        val notesError: String? = null
    )

    /**
     * Only this class writes the flow, always by copying the current value. The UI sees only the
     * read-only state below.
     */
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    fun load(id: Long) {
        /**
         * The previous sale is kept while reloading, so a refetch after an action still shows the
         * old data until the new result arrives.
         */
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repo.fetch(id)
                .onSuccess { sale ->
                    _state.value = _state.value.copy(isLoading = false, sale = sale, error = null)
                }
                .onFailure {
                    // A failed fetch leaves any previously loaded sale in place. "Failed to load"
                    // is used only when the exception has no message.
                    _state.value = _state.value.copy(isLoading = false, error = it.message ?: "Failed to load")
                }
        }
    }

    fun loadCashAccounts() {
        // The cache counts as filled only once a non-empty list arrives, so an empty result or a
        // failure lets the next call try again.
        if (_state.value.cashAccounts.isNotEmpty()) return // already loaded
        viewModelScope.launch {
            repo.fetchCashAccounts()
                .onSuccess { accounts ->
                    _state.value = _state.value.copy(cashAccounts = accounts)
                }
                .onFailure { e ->
                    // Not fatal: log and keep the current (empty) account list.
                    android.util.Log.w("SaleDetail", "fetchCashAccounts failed", e)
                }
        }
    }

    /**
     * Records a payment toward this sale, with attachments when any are given.
     * On success, reloads the sale so the UI shows the updated payment state.
     * On error, surfaces a readable message.
     */
    fun recordPayment(
        saleId: Long,
        amount: Double,
        method: String,
        cashAccountId: Long?,
        reference: String?,
        notes: String?,
        attachmentParts: List<MultipartBody.Part> = emptyList(),
        onDone: (success: Boolean) -> Unit
    ) {
        // Both old payment messages are cleared, so a success or error from an earlier attempt
        // isn't shown during this one.
        _state.value = _state.value.copy(isRecordingPayment = true, paymentError = null, paymentSuccess = null)
        viewModelScope.launch {
            // An empty list uses the plain call. For example, one attached receipt part sends the
            // request through the multipart variant instead.
            val result = if (attachmentParts.isEmpty()) {
                repo.recordPayment(saleId, amount, method, cashAccountId, reference, notes)
            } else {
                repo.recordPaymentWithAttachments(saleId, amount, method, cashAccountId, reference, notes, attachmentParts)
            }
            result
                .onSuccess {
                    // Order matters: load sets isLoading at once and starts the refetch, then
                    // onDone(true) runs before the refreshed sale arrives.
                    _state.value = _state.value.copy(isRecordingPayment = false, paymentSuccess = "Payment recorded")
                    // Refetch so the sale reflects the new payment
                    load(saleId)
                    onDone(true)
                }
                .onFailure {
                    // On failure the sale is not reloaded. The message comes from
                    // humanErrorMessage, not the raw exception text.
                    _state.value = _state.value.copy(
                        isRecordingPayment = false,
                        paymentError = humanErrorMessage(it)
                    )
                    onDone(false)
                }
        }
    }

    fun clearPaymentMessages() {
        _state.value = _state.value.copy(paymentError = null, paymentSuccess = null)
    }

    /**
     * Sends the invoice over WhatsApp. The status message is the server's
     * `error` text when present, otherwise its `message`.
     */
    fun sendWhatsAppInvoice(saleId: Long, force: Boolean = false) {
        // isSendingWhatsApp and the status fields are shared with sendWhatsAppReminder, so
        // whichever send finishes last sets the status shown.
        _state.value = _state.value.copy(isSendingWhatsApp = true, whatsAppStatus = null, whatsAppStatusMessage = null)
        viewModelScope.launch {
            repo.sendWhatsAppInvoice(saleId, force)
                .onSuccess { resp ->
                    val ok = resp.ok
                    _state.value = _state.value.copy(
                        isSendingWhatsApp = false,
                        whatsAppStatus = if (ok) "success" else "error",
                        whatsAppStatusMessage = resp.error ?: resp.message
                    )
                    // Re-fetch the sale so its WhatsApp send state refreshes, and the history with it.
                    if (ok) { load(saleId); loadWhatsAppHistory(saleId) }
                }
                .onFailure {
                    // A failed call shows the raw exception message, which may be null, unlike the
                    // payment, revoke and notes paths.
                    _state.value = _state.value.copy(
                        isSendingWhatsApp = false,
                        whatsAppStatus = "error",
                        whatsAppStatusMessage = it.message
                    )
                }
        }
    }

    /**
     * Renders the sale's HTML invoice to a PDF and stores the resulting File
     * in state as `openedPdf`.
     *
     * Resolves the bearer + base URL + language fresh on every call.
     */
    fun openInvoicePdf(saleId: Long, context: android.content.Context) {
        _state.value = _state.value.copy(pdfLoading = true, pdfError = null)
        viewModelScope.launch {
            // runCatching turns a missing base URL or token, as well as render failures, into
            // pdfError instead of an exception.
            runCatching {
                // Trimming the trailing slash stops a base URL that ends in "/" from producing
                // "//api" when the path is appended.
                val baseUrl = apiProvider.baseUrl()?.trimEnd('/')
                    ?: throw IllegalStateException("Not signed in")
                val token = apiProvider.token()
                    ?: throw IllegalStateException("No auth token")
                val locale = apiProvider.language()
                val url = "$baseUrl/api/sales/$saleId/invoice-html?lang=$locale"
                // Suspends until the page at url has been rendered into a file. The caller's
                // context is passed straight through, with the bearer token as the auth header.
                WebViewPdfRenderer.renderUrlToPdf(
                    ctx = context,
                    url = url,
                    authHeader = "Bearer $token",
                    baseFileName = "invoice_$saleId"
                )
            }.onSuccess { file ->
                _state.value = _state.value.copy(pdfLoading = false, openedPdf = file)
            }.onFailure { e ->
                _state.value = _state.value.copy(
                    pdfLoading = false,
                    pdfError = humanErrorMessage(e)
                )
            }
        }
    }

    fun closePdf() {
        // Only the reference is dropped here; the file already written stays on disk.
        _state.value = _state.value.copy(openedPdf = null)
    }

    fun dismissPdfError() {
        _state.value = _state.value.copy(pdfError = null)
    }

    /**
     * Mirrors sendWhatsAppInvoice, but on success only the history is reloaded, not the sale.
     */
    fun sendWhatsAppReminder(saleId: Long) {
        _state.value = _state.value.copy(isSendingWhatsApp = true, whatsAppStatus = null, whatsAppStatusMessage = null)
        viewModelScope.launch {
            repo.sendWhatsAppReminder(saleId)
                .onSuccess { resp ->
                    _state.value = _state.value.copy(
                        isSendingWhatsApp = false,
                        whatsAppStatus = if (resp.ok) "success" else "error",
                        whatsAppStatusMessage = resp.error ?: resp.message
                    )
                    if (resp.ok) loadWhatsAppHistory(saleId)
                }
                .onFailure {
                    _state.value = _state.value.copy(
                        isSendingWhatsApp = false,
                        whatsAppStatus = "error",
                        whatsAppStatusMessage = it.message
                    )
                }
        }
    }

    /** Fetch the WhatsApp send history for this sale. */
    fun loadWhatsAppHistory(saleId: Long) {
        // Setting the loading flag here clears no earlier history, so the old list stays visible
        // while the new one loads.
        _state.value = _state.value.copy(isLoadingHistory = true)
        viewModelScope.launch {
            repo.whatsAppHistory(saleId)
                .onSuccess { list ->
                    _state.value = _state.value.copy(isLoadingHistory = false, whatsAppHistory = list)
                }
                .onFailure { _state.value = _state.value.copy(isLoadingHistory = false) }
        }
    }

    /**
     * Revoke a sale. A blank reason is rejected before calling the API;
     * the reason is sent trimmed.
     */
    fun revoke(saleId: Long, reason: String) {
        // For example, "   " is rejected here without a network call, and isRevoking is never set.
        if (reason.isBlank()) {
            _state.value = _state.value.copy(revokeError = "Reason is required")
            return
        }
        _state.value = _state.value.copy(isRevoking = true, revokeError = null)
        viewModelScope.launch {
            // A reason of "  damaged " is sent as "damaged".
            repo.revoke(saleId, reason.trim())
                .onSuccess {
                    // revokeError was already cleared before the call, so success only needs to
                    // drop the busy flag before refetching.
                    _state.value = _state.value.copy(isRevoking = false)
                    // re-fetch the sale
                    load(saleId)
                }
                .onFailure {
                    _state.value = _state.value.copy(
                        isRevoking = false,
                        revokeError = humanErrorMessage(it)
                    )
                }
        }
    }

    fun clearRevokeError() { _state.value = _state.value.copy(revokeError = null) }

    /**
     * Update the sale's free-text notes, then reload the sale on success.
     */
    fun updateNotes(saleId: Long, notes: String) {
        // Notes are sent exactly as typed, without trimming, so an empty string is passed to the
        // repository as is.
        _state.value = _state.value.copy(isSavingNotes = true, notesError = null)
        viewModelScope.launch {
            repo.updateSaleNotes(saleId, notes)
                .onSuccess {
                    _state.value = _state.value.copy(isSavingNotes = false)
                    // The refetch is what shows the saved notes; the notes are not copied into the
                    // local sale.
                    load(saleId)
                }
                .onFailure {
                    _state.value = _state.value.copy(
                        isSavingNotes = false,
                        notesError = humanErrorMessage(it)
                    )
                }
        }
    }

    fun clearNotesError() { _state.value = _state.value.copy(notesError = null) }

    /**
     * Resets only the status text and outcome. isSendingWhatsApp is managed by the send methods
     * themselves.
     */
    fun clearWhatsAppStatus() {
        _state.value = _state.value.copy(whatsAppStatus = null, whatsAppStatusMessage = null)
    }
}
