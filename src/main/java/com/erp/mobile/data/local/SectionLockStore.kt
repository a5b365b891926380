/*
 * Stores PIN locks for each section, plus a global app-lock switch, in a preferences DataStore of
 * its own. Each section has three keys built from its name: the hex SHA-256 of its PIN, a
 * biometric flag and an unlock expiry in epoch ms. The unlock duration in minutes is one shared
 * key. Reads are Flows mapped from the store, and writes are suspend edits. A section counts as
 * unlocked when it has no PIN, or when the time is before the expiry that markUnlocked sets and
 * lockNow or clearPin remove.
 */
package com.erp.mobile.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Section lock state is kept in its own DataStore file, separate from `erp_prefs`.
private val Context.lockDataStore: DataStore<Preferences> by preferencesDataStore(name = "erp_section_locks")

/**
 * DataStore para el bloqueo por secciones + toggle del App Lock.
 *
 * Guarda por sección:
 *  - PIN de 6 dígitos en formato SHA-256 (almacenado como hex).
 *  - Flag de biometría habilitada.
 *  - Timestamp de expiración del desbloqueo (epoch ms). Sin valor = bloqueada.
 *
 * El TTL del desbloqueo vive globalmente (todas las secciones).
 *
 * El **App Lock** es un toggle global. Default OFF.
 */
@Singleton
class SectionLockStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // The key helpers accept any string, so no method checks a section against this list.
    companion object {
        val SECTIONS = listOf("accounting", "products", "commissions")
    }

    // When unset, the duration reads as 30 minutes; writes clamp it to 0..1440.
    private val KEY_TTL_MINUTES = intPreferencesKey("unlock_ttl_minutes")
    private val KEY_APP_LOCK    = booleanPreferencesKey("app_lock_enabled")

    // For example, "products" maps to pin_products, bio_products and unlock_expires_products.
    private fun pinKey(section: String)     = stringPreferencesKey("pin_$section")
    private fun bioKey(section: String)     = booleanPreferencesKey("bio_$section")
    private fun expiresKey(section: String) = longPreferencesKey("unlock_expires_$section")

    // ── Hash SHA-256 ──────────────────────────────────────────────────────────
    private fun hashPin(pin: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(pin.toByteArray())
        // "%02x" turns each of the 32 digest bytes into two lowercase hex digits, so the stored
        // hash is 64 characters long.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    // ── Lecturas ──────────────────────────────────────────────────────────────

    val ttlMinutesFlow: Flow<Int> = context.lockDataStore.data
        .map { it[KEY_TTL_MINUTES] ?: 30 }

    val appLockEnabledFlow: Flow<Boolean> = context.lockDataStore.data
        .map { it[KEY_APP_LOCK] ?: false }

    // A blank stored value counts the same as no PIN.
    fun hasPin(section: String): Flow<Boolean> = context.lockDataStore.data
        .map { !it[pinKey(section)].isNullOrBlank() }

    fun isBiometricEnabled(section: String): Flow<Boolean> = context.lockDataStore.data
        .map { it[bioKey(section)] ?: false }

    fun isUnlocked(section: String): Flow<Boolean> = context.lockDataStore.data
        .map { prefs ->
            // Si no hay PIN configurado, siempre desbloqueado
            val hasPin = !prefs[pinKey(section)].isNullOrBlank()
            // With no PIN set, any leftover expiry is ignored.
            if (!hasPin) return@map true
            // A missing expiry becomes 0, which is always in the past, so the section reads as
            // locked.
            val expires = prefs[expiresKey(section)] ?: 0L
            System.currentTimeMillis() < expires
        }

    // ── Escrituras ────────────────────────────────────────────────────────────

    suspend fun setAppLock(enabled: Boolean) {
        context.lockDataStore.edit { it[KEY_APP_LOCK] = enabled }
    }

    suspend fun setPin(section: String, pin: String) {
        // Inputs like "12345" or "12a456" throw IllegalArgumentException before anything is
        // written.
        require(pin.length == 6 && pin.all { it.isDigit() }) { "PIN must be 6 digits" }
        context.lockDataStore.edit { it[pinKey(section)] = hashPin(pin) }
    }

    // After this, hasPin emits false and isUnlocked emits true for the section.
    suspend fun clearPin(section: String) {
        context.lockDataStore.edit {
            it.remove(pinKey(section))
            it.remove(bioKey(section))
            it.remove(expiresKey(section))
        }
    }

    // This stores the flag even when the section has no PIN.
    suspend fun setBiometric(section: String, enabled: Boolean) {
        context.lockDataStore.edit { it[bioKey(section)] = enabled }
    }

    suspend fun setTtlMinutes(minutes: Int) {
        // For example, 2000 is stored as 1440 and -5 is stored as 0.
        context.lockDataStore.edit { it[KEY_TTL_MINUTES] = minutes.coerceIn(0, 24 * 60) }
    }

    // This reads inside edit without changing any key, and returns false when no PIN is stored. It
    // does not unlock; callers use markUnlocked for that.
    suspend fun verifyPin(section: String, pin: String): Boolean {
        var result = false
        context.lockDataStore.edit { prefs ->
            val stored = prefs[pinKey(section)] ?: return@edit
            result = stored == hashPin(pin)
        }
        return result
    }

    suspend fun markUnlocked(section: String) {
        context.lockDataStore.edit {
            val ttl = (it[KEY_TTL_MINUTES] ?: 30).coerceIn(0, 24 * 60)
            // With 30 minutes the expiry is now + 1,800,000 ms. With 0 the expiry equals now, so
            // the strict < check in isUnlocked reports locked.
            it[expiresKey(section)] = System.currentTimeMillis() + ttl * 60_000L
        }
    }

    // Only the expiry is removed; the PIN and the biometric flag stay.
    suspend fun lockNow(section: String) {
        context.lockDataStore.edit { it.remove(expiresKey(section)) }
    }
}
