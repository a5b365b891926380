/*
 * Loads, saves and tests WhatsApp settings through the API, and reports the progress of all three
 * in one State flow. Each action first sets its own busy flag and clears its own earlier outcome.
 * It then runs the call in viewModelScope, and runCatching turns any thrown exception into a
 * failure branch. A successful save calls load so that data shows the server's copy. Nothing loads
 * on creation, so the screen must call load itself.
 */
package com.erp.mobile.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.WhatsAppSettingsDto
import com.erp.mobile.data.remote.dto.WhatsAppSettingsUpdate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WhatsAppSettingsViewModel @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {

    /**
     * Loading, saving and testing each keep separate flags and messages, so a failed test does not
     * hide a save error or the loaded data.
     */
    data class State(
        val isLoading: Boolean = false,
        val error: String? = null,
        val data: WhatsAppSettingsDto? = null,

        val isSaving: Boolean = false,
        val saveError: String? = null,
        val justSaved: Boolean = false,

        val isTesting: Boolean = false,
        val testResult: String? = null,   // "success" | "error" | null
        val testMessage: String? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    fun load() {
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            runCatching { apiProvider.api().whatsAppSettings() }
                .onSuccess { _state.value = _state.value.copy(isLoading = false, data = it) }
                .onFailure {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = it.message,
                    )
                }
        }
    }

    fun save(update: WhatsAppSettingsUpdate) {
        // justSaved is reset here so that a second successful save shows up as a fresh change from
        // false to true.
        _state.value = _state.value.copy(isSaving = true, saveError = null, justSaved = false)
        viewModelScope.launch {
            runCatching { apiProvider.api().updateWhatsAppSettings(update) }
                .onSuccess {
                    // justSaved stays true through the reload, because load never touches it and
                    // only clearBanners resets it.
                    _state.value = _state.value.copy(isSaving = false, justSaved = true)
                    // Reload to reflect the saved settings
                    load()
                }
                .onFailure {
                    _state.value = _state.value.copy(
                        isSaving = false,
                        saveError = it.message ?: "Save failed",
                    )
                }
        }
    }

    fun sendTest(phone: String) {
        _state.value = _state.value.copy(isTesting = true, testResult = null, testMessage = null)
        viewModelScope.launch {
            runCatching {
                // The phone string is sent exactly as given, under the key test_number.
                apiProvider.api().testWhatsApp(mapOf("test_number" to phone))
            }
                .onSuccess {
                    _state.value = _state.value.copy(
                        isTesting = false,
                        testResult = if (it.ok) "success" else "error",
                        testMessage = it.error ?: it.message,
                    )
                }
                .onFailure {
                    _state.value = _state.value.copy(
                        isTesting = false,
                        testResult = "error",
                        testMessage = it.message,
                    )
                }
        }
    }

    /**
     * saveError and the load error are left in place. Only the save-success and test banners are
     * cleared.
     */
    fun clearBanners() {
        _state.value = _state.value.copy(justSaved = false, testResult = null, testMessage = null)
    }
}
