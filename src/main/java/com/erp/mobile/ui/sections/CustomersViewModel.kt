/*
 * Exposes customer list state for a screen: creating the view model starts a load, and each
 * refresh sets loading and clears the error before it fetches customers in the view model's
 * coroutine scope.
 */
package com.erp.mobile.ui.sections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.repository.CustomerRepository
import com.erp.mobile.domain.model.Customer
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CustomersViewModel @Inject constructor(
    private val repo: CustomerRepository
) : ViewModel() {
    private val _state = MutableStateFlow(ListUiState<Customer>())
    val state: StateFlow<ListUiState<Customer>> = _state.asStateFlow()
    init { refresh() }

    fun refresh() {
        // Refresh calls are not cancelled or queued, so if several overlap, whichever fetch
        // finishes last sets the final items and flags.
        _state.update { s -> s.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // Success replaces the whole item list; failure keeps the earlier items.
            repo.fetchPage().onSuccess { page: List<Customer> ->
                _state.update { s -> s.copy(items = page, isLoading = false) }
            }.onFailure { e: Throwable ->
                _state.update { s -> s.copy(isLoading = false, error = e.message) }
            }
        }
    }
}
