/*
 * Mirrors the section lock settings from SectionLockStore as state flows for a settings screen and
 * sends edits back to the store. The init block starts one collector per section for PIN presence
 * and one per section for the biometric flag, plus collectors for TTL and app lock. Setters write
 * only to the store, so the exposed state changes only when the store's flows emit. setPin and
 * clearPin also post a message that the UI dismisses through clearMessage.
 */
package com.erp.mobile.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.local.SectionLockStore
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SectionLocksVm @Inject constructor(
    val store: SectionLockStore,
) : ViewModel() {

    data class SectionState(
        val section: String,
        val hasPin: Boolean = false,
        val biometric: Boolean = false,
    )

    /**
     * Starts with one entry per section, in SECTIONS order, with no PIN and biometric off until
     * the store's flows emit.
     */
    private val _sections = MutableStateFlow(SectionLockStore.SECTIONS.map { SectionState(it) })
    val sections: StateFlow<List<SectionState>> = _sections.asStateFlow()

    /**
     * Shown until ttlMinutesFlow first emits.
     */
    private val _ttl = MutableStateFlow(30)
    val ttl: StateFlow<Int> = _ttl.asStateFlow()

    private val _appLock = MutableStateFlow(false)
    val appLock: StateFlow<Boolean> = _appLock.asStateFlow()

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun setAppLock(enabled: Boolean) { viewModelScope.launch { store.setAppLock(enabled) } }

    init {
        viewModelScope.launch {
            SectionLockStore.SECTIONS.forEach { sec ->
                launch {
                    // Each emission rebuilds the list and changes only the entry whose section
                    // matches sec.
                    store.hasPin(sec).collect { hasPin ->
                        _sections.value = _sections.value.map { if (it.section == sec) it.copy(hasPin = hasPin) else it }
                    }
                }
            }
        }
        viewModelScope.launch {
            SectionLockStore.SECTIONS.forEach { sec ->
                launch {
                    store.isBiometricEnabled(sec).collect { biometric ->
                        _sections.value = _sections.value.map { if (it.section == sec) it.copy(biometric = biometric) else it }
                    }
                }
            }
        }
        viewModelScope.launch { store.ttlMinutesFlow.collect { _ttl.value = it } }
        viewModelScope.launch { store.appLockEnabledFlow.collect { _appLock.value = it } }
    }

    fun clearMessage() { _message.value = null }

    fun setPin(section: String, pin: String, onDone: () -> Unit = {}) {
        // Validation runs before any launch, so "12345" or "12a456" only sets the message and
        // never reaches the store.
        if (pin.length != 6 || !pin.all { it.isDigit() }) { _message.value = "PIN must be 6 digits"; return }
        viewModelScope.launch {
            store.setPin(section, pin)
            _message.value = "PIN set for $section"
            // Runs only after store.setPin returns, and only if viewModelScope is still active.
            onDone()
        }
    }

    fun clearPin(section: String) {
        viewModelScope.launch {
            store.clearPin(section)
            _message.value = "PIN cleared"
        }
    }

    fun setBiometric(section: String, enabled: Boolean) {
        viewModelScope.launch { store.setBiometric(section, enabled) }
    }

    fun setTtl(minutes: Int) {
        viewModelScope.launch { store.setTtlMinutes(minutes) }
    }
}
