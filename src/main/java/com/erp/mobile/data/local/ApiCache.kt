package com.erp.mobile.data.local

import com.erp.mobile.data.local.dao.ApiCacheDao
import com.erp.mobile.data.local.entity.ApiCacheEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy

/**
 * JSON endpoint cache over [ApiCacheDao], with optional TTL. Payloads are
 * serialized with a lenient, snake_case Json and deserialized with the
 * caller's [KSerializer], so unknown fields in stored payloads are ignored.
 *
 * Best-effort: serialization/decoding failures are treated as cache misses
 * and storage failures are swallowed, so a caching layer problem can never
 * break the network path.
 */
@Singleton
class ApiCache @Inject constructor(
    private val dao: ApiCacheDao,
) {

    /**
     * Changing the naming strategy or field names makes existing rows undecodable, which get
     * reports as a miss, not an error.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        namingStrategy = JsonNamingStrategy.SnakeCase
    }

    /** Returns the cached value for [key], or null on miss / older than [ttlMs] / undecodable. */
    suspend fun <T> get(key: String, serializer: KSerializer<T>, ttlMs: Long): T? {
        val row = dao.get(key) ?: return null
        // An age equal to ttlMs still counts as fresh: with cachedAt 1000 and ttl 60000, reads hit
        // through now 61000.
        if (System.currentTimeMillis() - row.cachedAt > ttlMs) return null
        // Rows cached before the last successful write request are stale as well.
        if (row.cachedAt < lastServerWriteAt) return null
        return runCatching { json.decodeFromString(serializer, row.payload) }.getOrNull()
    }

    /** Stores [value] under [key]. */
    suspend fun <T> put(key: String, serializer: KSerializer<T>, value: T) {
        // Encoding and DAO failures are both dropped, so put never throws.
        runCatching {
            dao.put(
                ApiCacheEntity(
                    key = key,
                    payload = json.encodeToString(serializer, value),
                ),
            )
        }
    }

    /**
     * Read-through with offline fallback:
     * 1. a fresh cache entry (age ≤ [ttlMs]) is returned without calling [fetch];
     * 2. otherwise [fetch] runs and its result is cached;
     * 3. a fetch failure falls back to ANY cached entry (stale beats nothing);
     * 4. with no cache at all, the original failure propagates.
     */
    suspend fun <T> getOrFetch(
        key: String,
        serializer: KSerializer<T>,
        ttlMs: Long,
        fetch: suspend () -> T,
    ): T {
        get(key, serializer, ttlMs)?.let { return it }
        return try {
            // Because put never throws, a successful fetch is returned even when caching it fails.
            fetch().also { put(key, serializer, it) }
        } catch (e: Throwable) {
            // Stale entries are served IGNORING the TTL — that is the offline fallback.
            val stale = runCatching { dao.get(key) }.getOrNull()
                ?.let { runCatching { json.decodeFromString(serializer, it.payload) }.getOrNull() }
            // Rethrows the fetch failure, not any cache read error.
            stale ?: throw e
        }
    }

    /**
     * Unlike put, DAO failures here propagate, and cleared rows are gone from the offline fallback
     * too.
     */
    suspend fun clear() {
        dao.clear()
    }

    companion object {
        /** Epoch ms of the last successful non-GET request, set by ApiProvider; 0 until one. */
        @Volatile var lastServerWriteAt: Long = 0L
    }
}
