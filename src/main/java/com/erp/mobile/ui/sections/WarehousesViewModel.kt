/*
 * Holds the warehouse list screen's state and starts loading as soon as the view model is created.
 * refresh sets the loading flag, clears the old error, then writes the fetched items or the
 * failure message back into a single StateFlow.
 */
package com.erp.mobile.ui.sections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.repository.WarehouseRepository
import com.erp.mobile.domain.model.Warehouse
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WarehousesViewModel @Inject constructor(
    private val repo: WarehouseRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(ListUiState<Warehouse>())
    val state: StateFlow<ListUiState<Warehouse>> = _state.asStateFlow()

    init { refresh() }

    fun refresh() {
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // On failure only isLoading and error change, so any previously loaded items stay
            // visible under the error.
            repo.fetchAll().onSuccess { items ->
                _state.update { it.copy(isLoading = false, items = items) }
            }.onFailure { e ->
                _state.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }
}
