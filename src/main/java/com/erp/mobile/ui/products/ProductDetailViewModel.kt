/*
 * Loads one product by id for a detail screen. It publishes the loading flag, error, product and
 * API base URL through a single state flow, which load updates before and after the repository
 * fetch.
 */
package com.erp.mobile.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.repository.ProductDetailRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProductDetailViewModel @Inject constructor(
    private val repo: ProductDetailRepository,
    private val apiProvider: ApiProvider
) : ViewModel() {

    data class State(
        val isLoading: Boolean = false,
        val error: String? = null,
        val product: ProductDto? = null,
        val baseUrl: String? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    fun load(id: Long) {
        /**
         * This is set before the coroutine starts, so loading shows at once; any previously loaded
         * product stays in state while reloading.
         */
        _state.value = _state.value.copy(isLoading = true, error = null, baseUrl = apiProvider.baseUrl())
        viewModelScope.launch {
            repo.fetch(id)
                .onSuccess { p -> _state.value = _state.value.copy(isLoading = false, product = p) }
                .onFailure { e -> _state.value = _state.value.copy(isLoading = false, error = e.message) }
        }
    }
}
