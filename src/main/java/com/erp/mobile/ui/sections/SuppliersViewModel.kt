/*
 * Loads suppliers from the repository into an observable list state, starting on construction.
 * Each refresh marks loading and clears the error, then fetches in the background and records
 * either the items or the failure message.
 */
package com.erp.mobile.ui.sections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.repository.SupplierRepository
import com.erp.mobile.domain.model.Supplier
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SuppliersViewModel @Inject constructor(
    private val repo: SupplierRepository
) : ViewModel() {

    private val mutableState = MutableStateFlow(ListUiState<Supplier>())
    val state: StateFlow<ListUiState<Supplier>> = mutableState.asStateFlow()

    init { refresh() }

    fun refresh() {
        mutableState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // On failure only the loading flag and error change, so previously loaded items stay
            // visible.
            repo.fetchAll()
                .onSuccess { items -> mutableState.update { it.copy(isLoading = false, items = items) } }
                .onFailure { ex -> mutableState.update { it.copy(isLoading = false, error = ex.message) } }
        }
    }
}
