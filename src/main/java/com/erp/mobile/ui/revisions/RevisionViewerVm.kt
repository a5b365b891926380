/*
 * Holds the state for showing one revision: load chooses the sale or purchase repository from
 * mode, fetches by parent and revision id, and publishes the detail or the failure message through
 * a state flow the UI observes.
 */
package com.erp.mobile.ui.revisions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.dto.RevisionDetailDto
import com.erp.mobile.data.repository.PurchaseDetailRepository
import com.erp.mobile.data.repository.SaleDetailRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads a single revision's detail for sale or purchase based on mode.
 */
class RevisionViewerVm @Inject constructor(
    private val saleRepo: SaleDetailRepository,
    private val purchaseRepo: PurchaseDetailRepository,
) : ViewModel() {

    /**
     * Starts with loading true, so the screen shows progress before load is first called.
     */
    data class S(
        val loading: Boolean = true,
        val error: String? = null,
        val detail: RevisionDetailDto? = null,
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    fun load(mode: String, parentId: Long, revisionId: Long) {
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // An unrecognised mode never reaches a repository; it becomes a failure whose message
            // is "Unknown mode: " followed by the value.
            val result = when (mode) {
                "sale" -> saleRepo.getRevision(parentId, revisionId)
                "purchase" -> purchaseRepo.getRevision(parentId, revisionId)
                else -> Result.failure(IllegalArgumentException("Unknown mode: $mode"))
            }
            // A failure leaves any detail from an earlier load in place.
            result.onSuccess { d -> _s.update { it.copy(loading = false, detail = d) } }
             .onFailure{ e -> _s.update { it.copy(loading = false, error = e.message) } }
        }
    }
}
