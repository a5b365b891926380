/*
 * Turns a scanned code into a screen state and renders receipt PDFs for the scanner result screen.
 * Each resolve call first publishes Searching, then a coroutine replaces it with a product
 * navigation, found sale, not found or failure state. The automatic path tries a product lookup
 * and then a sale lookup, stopping at the first hit or the first repository failure. Receipt
 * rendering is tracked separately: pdfState moves from Rendering to Ready or Failed, and clearPdf
 * returns it to Idle.
 */
package com.erp.mobile.ui.scanner

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.repository.ProductRepository
import com.erp.mobile.data.repository.SaleRepository
import com.erp.mobile.util.WebViewPdfRenderer
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ScanResultViewModel @Inject constructor(
    private val productRepo: ProductRepository,
    private val saleRepo: SaleRepository,
    private val apiProvider: ApiProvider
) : ViewModel() {

    /**
     * Starts at Searching, so the screen shows progress before any resolve call finishes.
     */
    private val _state = MutableStateFlow<ScanResultState>(ScanResultState.Searching)
    val state: StateFlow<ScanResultState> = _state.asStateFlow()

    private val _pdfState = MutableStateFlow<ReceiptPdfState>(ReceiptPdfState.Idle)
    val pdfState: StateFlow<ReceiptPdfState> = _pdfState.asStateFlow()

    /** Resolve a code without asking the user how to interpret it. System
     *  URLs are recognized first; bare codes are tried as a product first,
     *  then as a sale/return. */
    fun resolveAuto(code: String) {
        _state.value = ScanResultState.Searching
        val linkResult = classifySystemUrl(code)
        // A non-null result from classifySystemUrl is published at once, and neither repository is
        // queried.
        if (linkResult != null) { _state.value = linkResult; return }

        viewModelScope.launch {
            // 1. product; a failed lookup (not a missing code) is shown as a failure
            productRepo.lookupByCode(code).getOrElse { _state.value = ScanResultState.Failed(it.message ?: "Lookup failed"); return@launch }?.let {
                _state.value = ScanResultState.NavigateToProduct(it.id)
                return@launch
            }
            // 2. sale / return / invoice
            saleRepo.lookupByCode(code).getOrElse { _state.value = ScanResultState.Failed(it.message ?: "Lookup failed"); return@launch }?.let {
                _state.value = ScanResultState.FoundSale(it)
                return@launch
            }
            // 3. give up
            _state.value = ScanResultState.NotFound(code)
        }
    }

    /**
     * Unlike resolveAuto, this checks products only and skips system URL classification.
     */
    fun resolveProduct(code: String) {
        _state.value = ScanResultState.Searching
        viewModelScope.launch {
            productRepo.lookupByCode(code)
                .onSuccess { p ->
                    _state.value = if (p != null) ScanResultState.NavigateToProduct(p.id)
                                   else ScanResultState.NotFound(code)
                }
                .onFailure { _state.value = ScanResultState.Failed(it.message ?: "Lookup failed") }
        }
    }

    /**
     * Same flow as resolveProduct, but it queries only the sale repository.
     */
    fun resolveSale(code: String) {
        _state.value = ScanResultState.Searching
        viewModelScope.launch {
            saleRepo.lookupByCode(code)
                .onSuccess { s ->
                    _state.value = if (s != null) ScanResultState.FoundSale(s)
                                   else ScanResultState.NotFound(code)
                }
                .onFailure { _state.value = ScanResultState.Failed(it.message ?: "Lookup failed") }
        }
    }

    /**
     * Render the receipt HTML from the backend into a PDF file and publish
     * the result through [pdfState].
     */
    fun renderReceiptPdf(ctx: Context, kind: String, number: String) {
        _pdfState.value = ReceiptPdfState.Rendering
        viewModelScope.launch {
            runCatching {
                val base = apiProvider.baseUrl()?.trimEnd('/')
                    ?: error("Not signed in")
                val token = apiProvider.token()
                    ?: error("No auth token")
                val lang = apiProvider.language()
                val url = "$base/api/$kind-receipts/by-number/$number/html?lang=$lang"
                WebViewPdfRenderer.renderUrlToPdf(
                    ctx = ctx,
                    url = url,
                    authHeader = "Bearer $token",
                    baseFileName = "$kind-receipt-$number"
                )
            }.fold(
                onSuccess = { _pdfState.value = ReceiptPdfState.Ready(it) },
                onFailure = { _pdfState.value = ReceiptPdfState.Failed(it.message ?: "Render failed") }
            )
        }
    }

    fun clearPdf() {
        // Only pdfState is reset; the scan state keeps its current value.
        _pdfState.value = ReceiptPdfState.Idle
    }
}
