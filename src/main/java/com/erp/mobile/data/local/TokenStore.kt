package com.erp.mobile.data.local

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Keeps the auth token, API base URL, cached user JSON and UI language
 * in the shared erpPrefs DataStore.
 */
class TokenStore(private val context: Context) {
    /**
     * These strings are the on-disk key names; renaming one loses the stored value.
     */
    private val KEY_TOKEN = stringPreferencesKey("auth_token")
    private val KEY_BASE_URL = stringPreferencesKey("api_base_url")
    private val KEY_USER_JSON = stringPreferencesKey("cached_user_json")
    private val KEY_LANGUAGE = stringPreferencesKey("language")

    /**
     * Each flow re-emits whenever any key in erpPrefs changes, so the same value can arrive
     * repeatedly.
     */
    val tokenFlow: Flow<String?> = context.erpPrefs.data.map { it[KEY_TOKEN] }
    val baseUrlFlow: Flow<String?> = context.erpPrefs.data.map { it[KEY_BASE_URL] }
    val userJsonFlow: Flow<String?> = context.erpPrefs.data.map { it[KEY_USER_JSON] }
    // Falls back to Arabic when no language has been stored yet
    val languageFlow: Flow<String> = context.erpPrefs.data.map { it[KEY_LANGUAGE] ?: "ar" }

    suspend fun setToken(token: String) { context.erpPrefs.edit { it[KEY_TOKEN] = token } }
    /**
     * Removes the cached user JSON along with the token so no user data outlives the session; base
     * URL and language are kept.
     */
    suspend fun clearToken() {
        context.erpPrefs.edit {
            it.remove(KEY_TOKEN)
            it.remove(KEY_USER_JSON)
        }
    }
    // A blank URL removes the stored base URL instead of saving it
    suspend fun setBaseUrl(url: String) {
        context.erpPrefs.edit {
            if (url.isBlank()) { it.remove(KEY_BASE_URL) } else { it[KEY_BASE_URL] = url }
        }
    }
    suspend fun setUserJson(json: String) { context.erpPrefs.edit { it[KEY_USER_JSON] = json } }
    suspend fun setLanguage(lang: String) { context.erpPrefs.edit { it[KEY_LANGUAGE] = lang } }
    /**
     * Clears every key in the shared erpPrefs store, so the base URL and language reset too,
     * unlike clearAuthOnly.
     */
    suspend fun clearAll() { context.erpPrefs.edit { it.clear() } }
    suspend fun clearAuthOnly() {
        context.erpPrefs.edit {
            it.remove(KEY_TOKEN)
            it.remove(KEY_USER_JSON)
        }
    }
}
