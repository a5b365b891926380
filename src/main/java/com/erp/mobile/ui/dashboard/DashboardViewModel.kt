package com.erp.mobile.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.repository.DashboardRepository
import com.erp.mobile.domain.model.Dashboard
import com.erp.mobile.util.humanErrorMessage
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class DashboardUiState(
    val loading: Boolean = false,
    val data: Dashboard? = null,
    val error: String? = null,
)

class DashboardViewModel @Inject constructor(
    private val repo: DashboardRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(DashboardUiState())
    val state: StateFlow<DashboardUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            repo.fetch()
                .onSuccess { dashboard -> _state.update { it.copy(loading = false, data = dashboard) } }
                .onFailure { e -> _state.update { it.copy(loading = false, error = humanErrorMessage(e)) } }
        }
    }
}
