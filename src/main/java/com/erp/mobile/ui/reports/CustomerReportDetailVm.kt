/*
 * Loads one customer's report detail and renders that customer's server-side profile page into a
 * PDF file, exposing both through a single immutable state object. load and openProfilePdf each
 * set a busy flag at once, then finish in a viewModelScope coroutine that clears the flag and
 * stores either the result or an error. The UI observes s and calls closePdf and consumePrintError
 * once it has handled the PDF file or the print error.
 */
package com.erp.mobile.ui.reports

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CustomerReportDetailDto
import com.erp.mobile.util.WebViewPdfRenderer
import com.erp.mobile.util.humanErrorMessage
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Statement / profile report for one customer.
class CustomerReportDetailVm @Inject constructor(
    private val api: ApiProvider,
) : ViewModel() {

    /**
     * loading defaults to true, so the screen shows progress before load is first called.
     */
    data class S(
        val loading: Boolean = true,
        val error: String? = null,
        val data: CustomerReportDetailDto? = null,
        /** True while the PDF is being rendered. */
        val printing: Boolean = false,
        /** User-facing error from the last PDF attempt. */
        val printError: String? = null,
        /** The rendered PDF file; cleared by closePdf(). */
        val openedPdf: File? = null,
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    fun load(customerId: Long) {
        /**
         * Earlier data is kept, so a reload shows the old content until the new result arrives,
         * and it survives a failed reload.
         */
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { api.api().customerReportDetail(customerId) }
                .onSuccess { dto -> _s.value = _s.value.copy(loading = false, data = dto, error = null) }
                .onFailure { e -> _s.update { it.copy(loading = false, error = e.message) } }
        }
    }

    /**
     * Renders the server's customer profile page to a PDF through a WebView,
     * authenticated with a Bearer header.
     */
    fun openProfilePdf(customerId: Long, ctx: Context) {
        _s.update { it.copy(printing = true, printError = null) }
        viewModelScope.launch {
            val result = runCatching {
                // A missing base URL or token throws inside runCatching, so it ends up as
                // printError instead of crashing; trimming turns "host/" into "host" so the path
                // gets no double slash.
                val baseUrl = api.baseUrl()?.trimEnd('/') ?: error("Not signed in")
                val token = api.token() ?: error("No auth token")
                val lang = api.language()
                val url = "$baseUrl/api/reports/customers/$customerId/profile-html?lang=$lang"
                // For customerId 42 the name passed is customer_statement_42.
                WebViewPdfRenderer.renderUrlToPdf(ctx, url, "Bearer $token", "customer_statement_$customerId")
            }
            result
                .onSuccess { file ->
                    _s.update { it.copy(printing = false, openedPdf = file) }
                }
                .onFailure { e ->
                    _s.update { it.copy(printing = false, printError = humanErrorMessage(e)) }
                }
        }
    }

    fun closePdf() { _s.update { it.copy(openedPdf = null) } }
    /**
     * Clears printError once the UI has shown it, so the same message is not shown again.
     */
    fun consumePrintError() { _s.update { it.copy(printError = null) } }
}
