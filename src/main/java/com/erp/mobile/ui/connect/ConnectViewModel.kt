/*
 * Drives the server connect screen. The typed URL lives in a state flow, and connect rejects a
 * blank URL before asking SetupRepository to connect on the view-model scope. The outcome of that
 * call becomes either connected or a readable error, and isTesting is cleared in both cases.
 */
package com.erp.mobile.ui.connect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.repository.SetupRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ConnectViewModel @Inject constructor(
    private val setupRepo: SetupRepository,
) : ViewModel() {
    /**
     * Only this class writes the mutable flow, and the UI observes the read-only view.
     */
    private val _state = MutableStateFlow(ConnectUiState())
    val state: StateFlow<ConnectUiState> = _state.asStateFlow()

    /**
     * Editing clears the error, so a message about the old URL is not left on screen.
     */
    fun onUrlChange(v: String) = _state.update { it.copy(url = v, error = null) }

    fun connect() {
        // The URL is captured before launch, so edits made during the test don't change which
        // address is tried.
        val s = _state.value
        // A whitespace-only URL such as "  " stops here, with no request sent and isTesting still
        // false.
        if (s.url.isBlank()) {
            _state.update { it.copy(error = "Enter your server URL.") }
            return
        }
        _state.update { it.copy(isTesting = true, error = null) }
        viewModelScope.launch {
            setupRepo.connect(s.url)
                .onSuccess { _state.update { it.copy(isTesting = false, connected = true) } }
                .onFailure { e -> _state.update { it.copy(isTesting = false, error = friendly(e)) } }
        }
    }

    // Turns a connection error into a message for the user.
    private fun friendly(e: Throwable): String {
        // A null message becomes empty, so no check matches and the result is "Connection failed:
        // ".
        val m = e.message.orEmpty()
        // The first matching case wins, so a message containing both "SSL" and "not an ERP
        // backend" gets the certificate text.
        return when {
            m.contains("Unable to resolve host", ignoreCase = true) ->
                "Can't find that address. Check your internet and URL."
            m.contains("Failed to connect", ignoreCase = true) ->
                "Server didn't respond. Is it running on that URL?"
            m.contains("CertPath", ignoreCase = true) ||
                m.contains("SSL", ignoreCase = true) ->
                "HTTPS certificate problem. If this is a test server, try http:// instead."
            m.contains("not an ERP backend", ignoreCase = true) ->
                "That URL responded, but it isn't running the ERP backend (missing /api/ping)."
            // A message containing "must start with" is shown unchanged.
            m.contains("must start with", ignoreCase = true) -> m
            else -> "Connection failed: ${m.take(120)}"
        }
    }
}
