/*
 * Fetches commission payouts from the API at construction and on each load call. Loading, error
 * and rows are published through one state flow.
 */
package com.erp.mobile.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CommissionPayoutDto
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Loads commission payouts directly from the API.
 */
@HiltViewModel
class CommissionsListVm @Inject constructor(
    private val api: ApiProvider,
) : ViewModel() {

    /**
     * Loading defaults to true, so progress shows before the first fetch from init finishes.
     */
    data class S(
        val loading: Boolean = true,
        val error: String? = null,
        val rows: List<CommissionPayoutDto> = emptyList(),
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    init { load() }

    fun load() {
        // Rows are kept during a reload, so a failed retry still shows the previous list beside
        // the error.
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Success replaces the whole state with the response data.
            runCatching { api.api().commissions() }
                .onSuccess { resp ->
                    _s.value = S(loading = false, error = null, rows = resp.data)
                }
                .onFailure { e -> _s.update { it.copy(loading = false, error = e.message) } }
        }
    }
}
