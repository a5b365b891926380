/*
 * Loads one customer's receivables from the remote API and exposes them to a screen as observable
 * state. load() first marks the state as loading, then fetches in the view model's coroutine
 * scope. On success the whole state is replaced with the result. On failure any earlier data is
 * kept, and the exception message, which may be null, is stored.
 */
package com.erp.mobile.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CustomerReceivablesDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CustomerReceivablesVm @Inject constructor(private val api: ApiProvider) : ViewModel() {
    data class S(
        val loading: Boolean = false,
        val error: String? = null,
        val data: CustomerReceivablesDto? = null,
    )

    private val _state = MutableStateFlow(S())
    val s: StateFlow<S> = _state.asStateFlow()

    fun load(customerId: Long) {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { api.api().customerReceivables(customerId) }
                .onSuccess { d -> _state.value = S(loading = false, error = null, data = d) }
                .onFailure { e -> _state.update { s -> s.copy(loading = false, error = e.message) } }
        }
    }
}
