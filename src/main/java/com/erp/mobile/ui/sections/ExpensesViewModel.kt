/*
 * Drives an expenses screen by keeping a filtered expense list, the active filters and a summary
 * in one state flow that the UI reads. Each filter setter writes the new filter into the state and
 * then calls refresh, which reads the filters back from the state and asks the repository for the
 * matching list. The summary is fetched once at construction with no filter arguments, so later
 * filter changes do not reload it.
 */
package com.erp.mobile.ui.sections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.dto.ExpenseSummaryDto
import com.erp.mobile.data.repository.ExpenseRepository
import com.erp.mobile.domain.model.Expense
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Expenses screen with a server-filtered expense list and an aggregated summary.
 */
class ExpensesViewModel @Inject constructor(
    private val repo: ExpenseRepository,
) : ViewModel() {

    /**
     * These defaults are what clearFilters restores, and fetchPage receives them as they stand,
     * including expenseType "all" and null category and dates.
     */
    data class Filters(
        val search: String = "",
        val expenseType: String = "all",
        val categoryId: Long? = null,
        val from: String? = null,
        val to: String? = null,
    )

    data class S(
        val list: ListUiState<Expense> = ListUiState(),
        val filters: Filters = Filters(),
        val summary: ExpenseSummaryDto? = null,
    )

    private val _state = MutableStateFlow(S())
    val state: StateFlow<S> = _state.asStateFlow()

    init { refresh(); loadSummary() }

    // The load still running when a newer one starts is cancelled, so an older answer cannot
    // land after a newer one.
    private var loadJob: Job? = null

    fun refresh() {
        // Loading is set and the old error cleared before the fetch, so the screen shows a spinner
        // rather than a stale error, while the current items stay until the new answer arrives.
        _state.update { it.copy(list = it.list.copy(isLoading = true, error = null)) }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Filters are read from the state here, not passed in, so every setter must update the
            // state before it calls refresh.
            val f = _state.value.filters
            repo.fetchPage(
                categoryId = f.categoryId,
                search = f.search,
                expenseType = f.expenseType,
                from = f.from, to = f.to,
            )
                .also { ensureActive() } // A cancelled load stops here, before it touches the state.
                .onSuccess { items -> _state.update { it.copy(list = it.list.copy(items = items, isLoading = false)) } }
                .onFailure { e -> _state.update { it.copy(list = it.list.copy(isLoading = false, error = e.message)) } }
        }
    }

    fun loadSummary() {
        viewModelScope.launch {
            repo.fetchSummary()
                .onSuccess { s -> _state.update { it.copy(summary = s) } }
                .onFailure { /* a failed summary load leaves the state unchanged */ }
        }
    }

    fun setSearch(q: String) { _state.update { it.copy(filters = it.filters.copy(search = q)) }; refresh() }
    fun setExpenseType(type: String) { _state.update { it.copy(filters = it.filters.copy(expenseType = type)) }; refresh() }
    fun setCategory(categoryId: Long?) { _state.update { it.copy(filters = it.filters.copy(categoryId = categoryId)) }; refresh() }
    fun setDateRange(from: String?, to: String?) { _state.update { it.copy(filters = it.filters.copy(from = from, to = to)) }; refresh() }
    fun clearFilters() { _state.update { it.copy(filters = Filters()) }; refresh() }
}
