package com.erp.mobile.ui.sections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.dto.PurchasesSummaryDto
import com.erp.mobile.data.repository.PurchaseRepository
import com.erp.mobile.domain.model.Purchase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PurchasesViewModel @Inject constructor(
    private val repo: PurchaseRepository,
) : ViewModel() {

    data class Filters(
        val search: String = "",
        val status: String = "all",
        val paymentStatus: String = "all",
        val supplierId: Long? = null,
        val warehouseId: Long? = null,
        val from: String? = null,
        val to: String? = null,
    )

    data class S(
        val list: ListUiState<Purchase> = ListUiState(),
        val filters: Filters = Filters(),
        val summary: PurchasesSummaryDto? = null,
    )

    private val _state = MutableStateFlow(S())
    val state: StateFlow<S> = _state.asStateFlow()

    init {
        /**
         * Summary loads here and when the list is shown again; refresh and the filter setters
         * don't reload it.
         */
        refresh(); loadSummary()
    }

    // The load still running when a newer one starts is cancelled, so an older answer cannot
    // land after a newer one.
    private var loadJob: Job? = null

    fun refresh() {
        // Clears the old error but keeps items; on failure they stay and only the message,
        // possibly null, is stored.
        _state.update { it.copy(list = it.list.copy(isLoading = true, error = null)) }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Read inside the coroutine, so filters set just before refresh are used.
            val f = _state.value.filters
            // The page argument is left at the repository's default.
            repo.fetchPage(
                status = f.status,
                paymentStatus = f.paymentStatus,
                supplierId = f.supplierId,
                warehouseId = f.warehouseId,
                search = f.search,
                from = f.from,
                to = f.to,
            )
                .also { ensureActive() } // A cancelled load stops here, before it touches the state.
                .onSuccess { items ->
                    _state.update { it.copy(list = it.list.copy(items = items, isLoading = false)) }
                }
                .onFailure { e ->
                    _state.update { it.copy(list = it.list.copy(error = e.message, isLoading = false)) }
                }
        }
    }

    fun loadSummary() {
        viewModelScope.launch {
            // Failures are ignored; summary keeps its last value, null until a success.
            repo.fetchSummary().onSuccess { s -> _state.update { it.copy(summary = s) } }
        }
    }

    /**
     * Filters are stored before refresh, which reads them from state; reversed, the request would
     * use old values.
     */
    fun setSearch(q: String)                { _state.update { it.copy(filters = it.filters.copy(search = q)) }; refresh() }
    fun setStatus(s: String)                { _state.update { it.copy(filters = it.filters.copy(status = s)) }; refresh() }
    fun setPaymentStatus(s: String)         { _state.update { it.copy(filters = it.filters.copy(paymentStatus = s)) }; refresh() }
}
