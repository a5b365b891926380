/*
 * Submits a new supplier and reports the outcome through one state stream. `saving` is set before
 * the request, then cleared together with `done` on success, or with the exception message (or
 * "Error") on failure. Unlike the sale form, nothing is loaded up front and server error bodies
 * are not parsed.
 */
package com.erp.mobile.ui.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateSupplierRequest

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CreateSupplierVm @Inject constructor(
    private val apiProvider: ApiProvider
) : ViewModel() {
    private val _s = MutableStateFlow(CreateUiState())
    val s: StateFlow<CreateUiState> = _s.asStateFlow()

    fun submit(req: CreateSupplierRequest) {
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // Any exception from the call, including an HTTP error, is caught here rather than
            // thrown to the coroutine scope.
            runCatching { apiProvider.api().createSupplier(req) }
                .onSuccess { _s.update { it.copy(saving = false, done = true) } }
                .onFailure { e -> _s.update { it.copy(saving = false, error = e.message ?: "Error") } }
        }
    }
}
