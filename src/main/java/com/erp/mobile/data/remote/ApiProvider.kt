package com.erp.mobile.data.remote

import android.content.Context
import com.erp.mobile.data.local.ApiCache
import com.erp.mobile.data.local.TokenStore
import com.erp.mobile.data.remote.api.ErpApi
import com.erp.mobile.data.remote.interceptor.AuthInterceptor
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

@Singleton
class ApiProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tokenStore: TokenStore,
    private val json: Json
) {
    @Volatile private var cachedApi: ErpApi? = null
    @Volatile private var currentBaseUrl: String? = null

    private val httpCache: Cache by lazy {
        // 100 MiB, which is 104,857,600 bytes.
        Cache(File(context.cacheDir, "erp-http-cache"), 100L * 1024L * 1024L)
    }

    // Rewrites server-provided Cache-Control with a fixed max-age so cacheable GET responses
    // are stored by OkHttp's HTTP cache.
    private val cacheRewriteInterceptor = Interceptor { chain ->
        val req = chain.request()
        // As a network interceptor this sees only responses fetched from the server, and its
        // rewritten headers are what OkHttp's cache stores, so cache hits never pass through here.
        val res = chain.proceed(req)
        if (req.method != "GET") {
            // A successful write can change any list or figure, so every cached GET and every
            // ApiCache row from before it goes stale.
            if (res.isSuccessful) {
                ApiCache.lastServerWriteAt = System.currentTimeMillis()
                runCatching { httpCache.evictAll() }
            }
            return@Interceptor res
        }
        val path = req.url.encodedPath
        if (!isCacheablePath(path)) return@Interceptor res
        val requestCc = req.header("Cache-Control") ?: ""
        // A request that asks for no-cache keeps the server's own headers on its response.
        if (requestCc.contains("no-cache")) return@Interceptor res
        val maxAge = cacheMaxAge(path)
        res.newBuilder()
            .removeHeader("Pragma")
            .removeHeader("Cache-Control")
            .header("Cache-Control", "public, max-age=$maxAge")
            .build()
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(tokenStore))
            .addNetworkInterceptor(cacheRewriteInterceptor)
            .addInterceptor(
                HttpLoggingInterceptor().apply {
                    // BASIC logs request and response lines only, without headers or bodies.
                    level = HttpLoggingInterceptor.Level.BASIC
                }
            )
            .cache(httpCache)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    private fun isCacheablePath(path: String): Boolean {
        val skip = listOf("/auth/", "/me", "/version", "/health", "/lookup/", "/period-info", "/scan/")
        // Skip entries win over includes, so any path containing "/auth/" is never cached.
        if (skip.any { path.contains(it) }) return false
        val include = listOf(
            "/dashboard", "/products", "/customers", "/suppliers", "/warehouses",
            "/categories", "/units", "/expense-categories",
            "/alerts", "/reports", "/employees/performance",
            "/accounting/sales-series", "/accounting/treasury", "/accounting/receivables",
            "/accounting/dashboard", "/expenses/summary",
        )
        // A name counts when it ends the path or is followed by "?" or "/", so "/products/12"
        // matches but "/productsX" does not.
        return include.any { path.endsWith(it) || path.contains("$it?") || path.contains("$it/") }
    }

    private fun cacheMaxAge(path: String): Int {
        val stable = listOf("/categories", "/units", "/warehouses", "/expense-categories")
        // Lookup lists such as units and categories get 3600 seconds, everything else 300 seconds.
        return if (stable.any { path.endsWith(it) || path.contains("$it?") || path.contains("$it/") }) 60 * 60 else 5 * 60
    }

    /** Returns a Retrofit API instance built from the currently stored baseUrl + token. */
    fun api(): ErpApi {
        // Blocks the calling thread until the store emits its first value.
        val base = runBlocking { tokenStore.baseUrlFlow.first() }
        if (base == null) {
            error("Base URL not set. Connect to a server first.")
        }
        // Retrofit rejects a base URL without a trailing "/".
        val normalized = if (base.endsWith("/")) base else "$base/"
        // Rebuilds when the stored server changes or after invalidate(). The check is repeated
        // under the lock so two threads build only one instance; the instance is read once into
        // api, so an invalidate() on another thread cannot null it before it is returned.
        var api = cachedApi
        if (normalized != currentBaseUrl || api == null) {
            synchronized(this) {
                api = cachedApi
                if (normalized != currentBaseUrl || api == null) {
                    val retrofit = Retrofit.Builder()
                        .baseUrl(normalized)
                        .client(client)
                        .addConverterFactory(
                            json.asConverterFactory("application/json".toMediaType())
                        )
                        .build()
                    api = retrofit.create(ErpApi::class.java)
                    cachedApi = api
                    currentBaseUrl = normalized
                }
            }
        }
        return api!!
    }

    /** Drops the cached Retrofit instance and clears the HTTP response cache. */
    fun invalidate() {
        synchronized(this) {
            // Clearing both fields forces the next api() call to rebuild.
            cachedApi = null
            currentBaseUrl = null
            // Wipe GET response cache; failures are ignored.
            runCatching { httpCache.evictAll() }
        }
    }

    fun baseUrl(): String? = runBlocking { tokenStore.baseUrlFlow.first() }
    fun token(): String? = runBlocking { tokenStore.tokenFlow.first() }
    fun language(): String? = runBlocking { tokenStore.languageFlow.first() }
}
