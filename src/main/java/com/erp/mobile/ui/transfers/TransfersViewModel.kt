package com.erp.mobile.ui.transfers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.dto.StockTransferDto
import com.erp.mobile.data.repository.TransferRepository
import com.erp.mobile.ui.sections.ListUiState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Stock transfers between warehouses: the list (first page) and one transfer's detail.
 */
class TransfersViewModel @Inject constructor(
    private val repo: TransferRepository,
) : ViewModel() {

    data class DetailState(
        val loading: Boolean = false,
        val transfer: StockTransferDto? = null,
        val error: String? = null,
    )

    private val _state = MutableStateFlow(ListUiState<StockTransferDto>(isLoading = true))
    val state: StateFlow<ListUiState<StockTransferDto>> = _state.asStateFlow()

    private val _detail = MutableStateFlow(DetailState())
    val detail: StateFlow<DetailState> = _detail.asStateFlow()

    init {
        load()
    }

    fun load() {
        // copy keeps the old items, which stay visible during the reload and after a failure.
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            repo.fetchPage().fold(
                onSuccess = { items -> _state.update { it.copy(isLoading = false, items = items) } },
                onFailure = { e -> _state.update { it.copy(isLoading = false, error = e.message) } }
            )
        }
    }

    fun loadDetail(id: Long) {
        _detail.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            repo.fetchDetail(id).fold(
                onSuccess = { t -> _detail.value = DetailState(transfer = t) },
                onFailure = { e -> _detail.update { it.copy(loading = false, error = e.message) } }
            )
        }
    }
}
