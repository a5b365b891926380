/*
 * Loads sales from the repository into one state flow that the screen observes. The status and
 * payment setters store the filter and then reload, because load reads both filters from state.
 * The tier setter only updates state. Each load marks loading, cancels the previous job, and then
 * stores either the fetched sales or an error message, with a fallback when the error has none.
 */
package com.erp.mobile.ui.sales

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.repository.SaleRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SalesViewModel @Inject constructor(private val repo: SaleRepository) : ViewModel() {
    private val _state = MutableStateFlow(SalesUiState())
    val state: StateFlow<SalesUiState> = _state.asStateFlow()
    init { load() }

    fun setStatusFilter(status: String?) { _state.update { it.copy(statusFilter = status) }; load() }
    fun setPaymentFilter(payment: String?) { _state.update { it.copy(paymentFilter = payment) }; load() }
    /**
     * No reload here: SalesUiState applies the tier filter to the sales already loaded.
     */
    fun setTierFilter(tier: String?) { _state.update { it.copy(tierFilter = tier) } }

    // The load still running when a newer one starts is cancelled, so an older answer cannot
    // land after a newer one.
    private var loadJob: Job? = null

    fun load() {
        // Any error from an earlier failure is cleared as the new load starts.
        _state.update { it.copy(isLoading = true, error = null) }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            repo.fetchPage(status = _state.value.statusFilter, paymentStatus = _state.value.paymentFilter)
                .also { ensureActive() } // A cancelled load stops here, before it touches the state.
                .onSuccess { data -> _state.update { it.copy(sales = data, isLoading = false) } }
                .onFailure { err -> _state.update { it.copy(isLoading = false, error = err.message ?: "Failed to load sales.") } }
        }
    }
}
