package com.erp.mobile.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.dto.ReportsDto
import com.erp.mobile.data.repository.ReportRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The business report (api/reports) for a date range and optional warehouse. Null bounds leave
 * the period to the server.
 */
class ReportsViewModel @Inject constructor(
    private val repo: ReportRepository,
) : ViewModel() {

    data class State(
        val loading: Boolean = true,
        val report: ReportsDto? = null,
        val error: String? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        load()
    }

    fun load(from: String? = null, to: String? = null, warehouseId: Long? = null) {
        // The previous report stays visible while the new one loads and after a failure.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            repo.fetch(from = from, to = to, warehouseId = warehouseId).fold(
                onSuccess = { r -> _state.value = State(loading = false, report = r) },
                onFailure = { e -> _state.update { it.copy(loading = false, error = e.message) } }
            )
        }
    }
}
