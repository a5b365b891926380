/*
 * Holds zakat screen state and exposes it read-only. load fetches the status, and saveConfig sends
 * new settings and calls load on success so the shown status is refreshed. Each call sets its busy
 * flag before launching a coroutine and clears it on both success and failure.
 */
package com.erp.mobile.ui.accounting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.ZakatConfigInput
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ZakatViewModel @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {

    /**
     * Load and save each have their own progress and error fields, so a failed save leaves loaded
     * data and load errors untouched.
     */
    data class State(
        val isLoading: Boolean = false,
        val error: String? = null,
        val data: ZakatStatusDto? = null,
        val isSaving: Boolean = false,
        val saveError: String? = null,
        val justSaved: Boolean = false,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    fun load() {
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            runCatching { apiProvider.api().zakatStatus() }
                .onSuccess { _state.value = _state.value.copy(isLoading = false, error = null, data = it) }
                .onFailure { _state.value = _state.value.copy(isLoading = false, error = it.message ?: "Failed to load") }
        }
    }

    fun saveConfig(enabled: Boolean, nisabAmount: Double, ratePercent: Double) {
        _state.value = _state.value.copy(isSaving = true, saveError = null, justSaved = false)
        viewModelScope.launch {
            runCatching {
                apiProvider.api().updateZakatConfig(
                    ZakatConfigInput(enabled, nisabAmount, ratePercent)
                )
            }
                .onSuccess {
                    // load does not touch justSaved, so it stays true through the refresh.
                    _state.value = _state.value.copy(isSaving = false, justSaved = true)
                    // Refresh the status so it reflects the saved configuration.
                    load()
                }
                .onFailure { _state.value = _state.value.copy(isSaving = false, saveError = it.message ?: "Save failed") }
        }
    }

    /**
     * Resets justSaved and saveError after the screen has handled them.
     */
    fun clearJustSaved() { _state.value = _state.value.copy(justSaved = false, saveError = null) }
}
