/*
 * Holds the supplier report screen state as one read-only flow: a search term, the report rows
 * fetched for it, and a separately fetched summary. Construction starts both fetches, and each
 * search change refetches the rows.
 */
package com.erp.mobile.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.SupplierReportRowDto
import com.erp.mobile.data.remote.dto.SupplierReportsSummaryDto
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SupplierReportsVm @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {
    /**
     * loading starts true because init begins a fetch at once.
     */
    data class S(
        val loading: Boolean = true,
        val error: String? = null,
        val rows: List<SupplierReportRowDto> = emptyList(),
        val search: String = "",
        val summary: SupplierReportsSummaryDto? = null,
    )
    private val _state = MutableStateFlow(S())
    val s: StateFlow<S> = _state.asStateFlow()

    init { load(); loadSummary() }

    /**
     * The term is stored before load runs, because load reads it from the state.
     */
    fun setSearch(q: String) { _state.update { it.copy(search = q) }; load() }

    // The load still running when a newer one starts is cancelled, so an older answer cannot
    // land after a newer one.
    private var loadJob: Job? = null

    fun load() {
        // Clearing error here hides an earlier failure's message while retrying, and the old rows
        // stay shown until new ones arrive.
        _state.update { it.copy(loading = true, error = null) }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            runCatching {
                // A blank search is sent as no filter
                val q = _state.value.search.takeIf { it.isNotBlank() }
                // Only page 1 with up to 200 rows is requested.
                apiProvider.api().supplierReports(q, 1, 200)
            }.also { ensureActive() } // A cancelled load stops here, before it touches the state.
            .onSuccess { resp ->
                _state.update { it.copy(loading = false, rows = resp.data) }
            }.onFailure { e ->
                _state.update { it.copy(loading = false, error = e.message) }
            }
        }
    }

    private fun loadSummary() {
        viewModelScope.launch {
            // A failure is dropped: summary stays null and no error is set.
            runCatching { apiProvider.api().supplierReportsSummary() }
                .onSuccess { sum -> _state.update { it.copy(summary = sum) } }
        }
    }
}
