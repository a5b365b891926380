/*
 * Gates a named section behind a PIN or biometric check. The UI reads per-section flows taken
 * straight from the store, then calls verify or unlockAfterBiometric, and watches error to see a
 * failed attempt.
 */
package com.erp.mobile.ui.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.local.SectionLockStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LockGateVm @Inject constructor(
    val store: SectionLockStore,
) : ViewModel() {

    /**
     * Holds an error code rather than display text; null means there is no pending error.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun hasPin(section: String): Flow<Boolean> = store.hasPin(section)
    fun isUnlocked(section: String): Flow<Boolean> = store.isUnlocked(section)
    fun isBiometric(section: String): Flow<Boolean> = store.isBiometricEnabled(section)

    fun clearError() { _error.value = null }

    fun verify(section: String, pin: String) {
        viewModelScope.launch {
            // A wrong PIN only sets the code and returns, so markUnlocked is skipped and the
            // section stays locked.
            if (!store.verifyPin(section, pin)) {
                _error.value = "wrong_pin"
                return@launch
            }
            store.markUnlocked(section)
            _error.value = null
        }
    }

    /** Marks the section unlocked after a successful biometric prompt. */
    fun unlockAfterBiometric(section: String) {
        viewModelScope.launch {
            // No PIN is checked here; this call alone unlocks the section.
            store.markUnlocked(section)
            _error.value = null
        }
    }
}
