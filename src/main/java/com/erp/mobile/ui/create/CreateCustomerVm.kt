/*
 * Sends a create-customer request through the API from ApiProvider and exposes progress as a
 * CreateUiState flow. The screen observes that flow for the saving flag, completion and error
 * text. Each outcome updates the same flow.
 */
package com.erp.mobile.ui.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateCustomerRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CreateCustomerVm @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {

    /**
     * Only this class writes the mutable flow, and the screen reads the read-only view.
     */
    private val _s = MutableStateFlow(CreateUiState())
    val s: StateFlow<CreateUiState> = _s.asStateFlow()

    /**
     * Clears any old error and marks submitting before the request starts; both outcomes reset
     * saving.
     */
    fun submit(req: CreateCustomerRequest) {
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // api() is called inside runCatching, so an exception from getting the API is reported
            // the same way as a failed request.
            runCatching { apiProvider.api().createCustomer(req) }
                .onSuccess { _s.update { it.copy(saving = false, done = true) } }
                .onFailure { e -> _s.update { it.copy(saving = false, error = e.message ?: "Error") } }
        }
    }
}
