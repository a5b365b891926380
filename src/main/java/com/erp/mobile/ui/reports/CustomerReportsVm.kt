/*
 * Keeps the customer report screen's state in one StateFlow. Init starts a row load and a separate
 * summary load, and each search change restarts the row load. Both loads write into the same S
 * through update, so neither overwrites the other's fields.
 */
package com.erp.mobile.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CustomerReportRowDto
import com.erp.mobile.data.remote.dto.CustomerReportsSummaryDto
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CustomerReportsVm @Inject constructor(
    private val api: ApiProvider,
) : ViewModel() {

    /**
     * loading starts true because init begins a load at once; error holds the message from the
     * latest failed row load and is cleared when a new load starts.
     */
    data class S(
        val loading: Boolean = true,
        val error: String? = null,
        val rows: List<CustomerReportRowDto> = emptyList(),
        val search: String = "",
        val summary: CustomerReportsSummaryDto? = null,
    )

    private val _state = MutableStateFlow(S())
    val s: StateFlow<S> = _state.asStateFlow()

    init {
        load()
        loadSummary()
    }

    /**
     * The query is stored before load runs because load reads it back from the state.
     */
    fun setSearch(q: String) { _state.update { it.copy(search = q) }; load() }

    // The load still running when a newer one starts is cancelled, so an older answer cannot
    // land after a newer one.
    private var loadJob: Job? = null

    fun load() {
        _state.update { it.copy(loading = true, error = null) }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            runCatching {
                // A blank query such as "  " is sent as null.
                val q = _state.value.search.ifBlank { null }
                api.api().customerReports(q)
            }
                .also { ensureActive() } // A cancelled load stops here, before it touches the state.
                .onSuccess { res -> _state.update { it.copy(loading = false, rows = res.data) } }
                .onFailure { e -> _state.update { it.copy(loading = false, error = e.message) } }
        }
    }

    private fun loadSummary() {
        viewModelScope.launch {
            // If this call fails, summary stays null and error is not set.
            runCatching { api.api().customerReportsSummary() }
                .onSuccess { res -> _state.update { it.copy(summary = res) } }
        }
    }
}
