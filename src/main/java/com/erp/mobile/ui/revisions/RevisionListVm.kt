/*
 * Turns a mode string and parent id into revision-list state: load picks the sale or purchase
 * repository, marks loading, and writes either the items or the failure message into the state
 * flow the UI collects.
 */
package com.erp.mobile.ui.revisions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.dto.RevisionListItemDto
import com.erp.mobile.data.repository.PurchaseDetailRepository
import com.erp.mobile.data.repository.SaleDetailRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads revisions for sale or purchase based on mode.
 */
class RevisionListVm @Inject constructor(
    private val saleRepo: SaleDetailRepository,
    private val purchaseRepo: PurchaseDetailRepository,
) : ViewModel() {

    data class S(
        val loading: Boolean = false,
        val items: List<RevisionListItemDto> = emptyList(),
        val error: String? = null,
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    fun load(mode: String, parentId: Long) {
        /**
         * Clearing error lets a retry hide the old message, while items from an earlier load stay
         * visible in the meantime.
         */
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Mode must match exactly, so a value like "Sale" takes the else branch and shows up
            // as an error.
            val result = when (mode) {
                "sale" -> saleRepo.listRevisions(parentId)
                "purchase" -> purchaseRepo.listRevisions(parentId)
                else -> Result.failure(IllegalArgumentException("Unknown mode: $mode"))
            }
            // On failure, items keep their previous value instead of being emptied.
            result.onSuccess { items -> _s.update { it.copy(loading = false, items = items) } }
             .onFailure{ e -> _s.update { it.copy(loading = false, error = e.message) } }
        }
    }
}
