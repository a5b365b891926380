/*
 * Adds shared headers to every OkHttp request: JSON Accept, an Accept-Language taken from the
 * token store, and a User-Agent built once from the app string and device fields. Login calls
 * never carry a Bearer token; all other calls get one only when a non-blank token is stored.
 */
package com.erp.mobile.data.remote.interceptor

import android.os.Build
import com.erp.mobile.data.local.TokenStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val tokenStore: TokenStore) : Interceptor {

    /**
     * Lazy, so it is built on first use; line breaks are replaced and the device part is cut to 80
     * characters so it stays one header line.
     */
    private val userAgent: String by lazy {
        val app = "ErpMobile/1.3.2(B132)"
        val os = "Android ${Build.VERSION.RELEASE ?: "?"}"
        val device = "${Build.MANUFACTURER ?: "Unknown"} ${Build.MODEL ?: "Device"}"
            .trim().replace(Regex("[\\r\\n]"), " ").take(80)
        "$app $os; $device"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val lang = try {
            // runBlocking holds the OkHttp thread for the first stored value; anything but "en" or
            // "zh", or any failure, becomes "ar".
            runBlocking { tokenStore.languageFlow.first() }.let {
                when (it) { "en" -> "en"; "zh" -> "zh"; else -> "ar" }
            }
        } catch (_: Throwable) { "ar" }

        val isLogin = request.url.encodedPath.contains("/api/auth/login")

        if (isLogin) {
            // Login: no auth token
            val req = request.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Accept-Language", lang)
                .header("User-Agent", userAgent)
                .build()
            return chain.proceed(req)
        }

        // All other requests: add Bearer token when one is stored
        val token = try { runBlocking { tokenStore.tokenFlow.first() } } catch (_: Throwable) { null }
        val builder = request.newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("Accept-Language", lang)
            .header("User-Agent", userAgent)

        // A null, blank or unreadable token sends the request without Authorization.
        if (!token.isNullOrBlank()) {
            builder.addHeader("Authorization", "Bearer $token")
        }

        return chain.proceed(builder.build())
    }
}
