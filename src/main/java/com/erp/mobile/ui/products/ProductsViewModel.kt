/*
 * Exposes a product list that follows a search query, plus refresh status for the screen. Query
 * text enters through onQueryChange, and flatMapLatest switches the repository source whenever it
 * changes, cancelling the previous one. The list keeps emitting for five seconds after the last
 * collector leaves. refresh runs once at construction and can be called again. Its outcome only
 * changes the separate UI state and never the list.
 */
package com.erp.mobile.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.repository.ProductRepository
import com.erp.mobile.domain.model.Product
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Product list with search. Reads `search(query)` or `observeAll()` depending
 * on the query; `refresh()` syncs the repository.
 */
@HiltViewModel
class ProductsViewModel @Inject constructor(
    private val repo: ProductRepository,
    private val apiProvider: ApiProvider,
) : ViewModel() {

    /**
     * Starts empty, so the list first comes from observeAll.
     */
    private val query = MutableStateFlow("")
    private val _state = MutableStateFlow(ProductsUiState())
    val state: StateFlow<ProductsUiState> = _state.asStateFlow()

    /** Live product list — all products, or the results of a search. */
    val products: StateFlow<List<Product>> = query.flatMapLatest { q ->
        if (q.isBlank()) repo.observeAll() else repo.search(q.trim())
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** The current query. */
    val currentQuery: StateFlow<String> = query.asStateFlow()

    /** Base URL of the API. */
    fun getBaseUrl(): String? = apiProvider.baseUrl()

    init {
        refresh()
    }

    /**
     * Blank or whitespace-only input selects the full list; other input is trimmed before
     * searching.
     */
    fun onQueryChange(q: String) {
        query.value = q
    }

    fun refresh() {
        // Clearing the error here means a successful retry removes the previous message.
        _state.update { it.copy(isRefreshing = true, error = null) }
        viewModelScope.launch {
            repo.refresh()
                .onSuccess { _state.update { s -> s.copy(isRefreshing = false) } }
                .onFailure {
                    // On failure the list keeps whatever the repository last emitted; the message
                    // falls back to "offline" when the exception carries none.
                    _state.update { s ->
                        s.copy(
                            isRefreshing = false,
                            error = "Couldn't refresh. Showing cached data. (${it.message ?: "offline"})"
                        )
                    }
                }
        }
    }
}
