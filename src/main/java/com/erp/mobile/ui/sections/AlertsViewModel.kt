/*
 * Exposes alert list state for a screen: creating the view model starts a load, and each refresh
 * marks the state loading and clears the old error before it fetches all alerts in the view
 * model's coroutine scope.
 */
package com.erp.mobile.ui.sections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.repository.AlertRepository
import com.erp.mobile.domain.model.Alert
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AlertsViewModel @Inject constructor(
    private val repo: AlertRepository
) : ViewModel() {
    private val _state = MutableStateFlow(ListUiState<Alert>())
    val state: StateFlow<ListUiState<Alert>> = _state.asStateFlow()
    init { refresh() }

    fun refresh() {
        _state.update { s -> s.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // On failure the earlier items stay on screen and only the exception message, which
            // may be null, is stored.
            repo.fetchAll().onSuccess { page: List<Alert> ->
                _state.update { s -> s.copy(items = page, isLoading = false) }
            }.onFailure { e: Throwable ->
                _state.update { s -> s.copy(isLoading = false, error = e.message) }
            }
        }
    }
}
