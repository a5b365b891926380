/*
 * Holds the inventory list state, loading it once at construction and again on each refresh call,
 * with the repository asked for a page without any filters.
 */
package com.erp.mobile.ui.sections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.repository.InventoryRepository
import com.erp.mobile.domain.model.InventoryRow
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class InventoryViewModel @Inject constructor(
    private val repo: InventoryRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ListUiState<InventoryRow>())
    val state: StateFlow<ListUiState<InventoryRow>> = _state.asStateFlow()

    init { refresh() }

    fun refresh() {
        // Items stay in place while loading, so a refresh shows the old rows with a spinner, and
        // the error is cleared so a past failure does not linger.
        _state.update { it.copy(isLoading = true, error = null) }
        // No handle to this job is kept, so overlapping refreshes each write their own result.
        viewModelScope.launch {
            // A failure stores e.message, or a fixed text when it has none, so a failed load always
            // shows an error.
            repo.fetchPage()
                .onSuccess { items -> _state.update { it.copy(items = items, isLoading = false) } }
                .onFailure { e -> _state.update { it.copy(isLoading = false, error = e.message ?: "Failed to load inventory.") } }
        }
    }
}
