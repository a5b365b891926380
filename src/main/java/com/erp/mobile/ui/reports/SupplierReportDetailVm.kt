/*
 * Loads a supplier report detail and renders the supplier's profile page to a PDF file, exposing
 * both through one immutable state object. load fills loading, error and data from the API call,
 * while openProfilePdf builds an authenticated URL from the provider's base URL, token and
 * language and passes it to the WebView renderer. The resulting file or a readable error lands in
 * state, and closePdf and consumePrintError clear those fields once the UI has handled them.
 */
package com.erp.mobile.ui.reports

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.SupplierReportDetailDto
import com.erp.mobile.util.WebViewPdfRenderer
import com.erp.mobile.util.humanErrorMessage
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SupplierReportDetailVm @Inject constructor(
    private val apiProvider: ApiProvider
) : ViewModel() {

    /**
     * loading defaults to true, so the screen shows progress before load is first called.
     */
    data class S(
        val loading: Boolean = true,
        val error: String? = null,
        val data: SupplierReportDetailDto? = null,
        val printing: Boolean = false,
        val printError: String? = null,
        val openedPdf: File? = null
    )

    private val _state = MutableStateFlow(S())
    val s: StateFlow<S> = _state.asStateFlow()

    fun load(id: Long) {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // On failure the previous data is kept, and error holds the raw exception message,
            // which may be null.
            runCatching { apiProvider.api().supplierReportDetail(id) }
                .onSuccess { d -> _state.value = _state.value.copy(loading = false, error = null, data = d) }
                .onFailure { e -> _state.update { it.copy(loading = false, error = e.message) } }
        }
    }

    fun openProfilePdf(id: Long, ctx: Context) {
        _state.update { it.copy(printing = true, printError = null) }
        viewModelScope.launch {
            runCatching {
                // Trimming the trailing slash keeps "host/" plus "/api" from becoming "host//api".
                // A missing base URL or token throws inside runCatching and ends up as printError.
                val base = apiProvider.baseUrl()?.trimEnd('/')
                    ?: error("Not signed in")
                val token = apiProvider.token()
                    ?: error("No auth token")
                val lang = apiProvider.language()
                WebViewPdfRenderer.renderUrlToPdf(
                    ctx = ctx,
                    url = "$base/api/reports/suppliers/$id/profile-html?lang=$lang",
                    authHeader = "Bearer $token",
                    baseFileName = "supplier_statement_$id"
                )
            }
                .onSuccess { f -> _state.update { it.copy(printing = false, openedPdf = f) } }
                .onFailure { e ->
                    _state.update { it.copy(printing = false, printError = humanErrorMessage(e)) }
                }
        }
    }

    /**
     * Only drops the file reference from state.
     */
    fun closePdf() = _state.update { it.copy(openedPdf = null) }
    fun consumePrintError() = _state.update { it.copy(printError = null) }
}
