package com.erp.mobile.data.repository

import com.erp.mobile.data.local.TokenStore
import com.erp.mobile.data.remote.ApiProvider
import kotlinx.coroutines.flow.first
import javax.inject.Inject
import javax.inject.Singleton

/**
 * First-run setup: validate & save the server URL, then sign out / change URL.
 */
@Singleton
class SetupRepository @Inject constructor(
    private val tokenStore: TokenStore,
    private val apiProvider: ApiProvider,
) {
    /**
     * Normalize, save and ping the URL, and check that it is an erp-mobile-api server.
     * Returns a failed [Result] carrying the error on failure.
     */
    suspend fun connect(url: String): Result<Unit> = runCatching {
        // Normalizing first means a bad scheme throws before the saved login or URL is touched.
        val normalized = normalizeUrl(url)
        // A previously-saved login belongs to the old server; drop it before saving the new URL.
        tokenStore.clearAuthOnly()
        tokenStore.setBaseUrl(normalized)
        // Must come after setBaseUrl so the rebuilt client uses the new host.
        apiProvider.invalidate() // rebuild Retrofit for the new host next time it's needed
        val api = apiProvider.api()
        val ping = api.ping()
        check(ping["app"] == "erp-mobile-api") { "Server responded but is not an ERP backend." }
    }

    /**
     * Sign out: forget the login + the URL so the user can re-enter it.
     * The chosen language is captured before the wipe and restored after.
     */
    suspend fun disconnect() {
        // A failed language read is swallowed so sign-out still completes; the language is then
        // just not restored.
        val lang = runCatching { tokenStore.languageFlow.first() }.getOrNull()
        tokenStore.clearAll()
        if (lang != null) tokenStore.setLanguage(lang)
        apiProvider.invalidate()
    }

    private fun normalizeUrl(raw: String): String {
        var url = raw.trim().trimEnd('/')
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Only assume https when there's no scheme; if a scheme exists but isn't http(s)
            // (e.g. ftp://), fail clearly instead of mangling it into https://ftp://host.
            require("://" !in url) { "URL must start with http:// or https://" }
            url = "https://$url"
        }
        return url
    }
}
