/*
 * Serves the supplier list from the shared ApiCache under the key "suppliers_v1", with the API
 * call as the fetch lambda, and converts the DTOs to domain Supplier objects.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.local.ApiCache
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.SupplierDto
import com.erp.mobile.data.toDomain
import com.erp.mobile.domain.model.Supplier
import kotlinx.serialization.builtins.ListSerializer
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SupplierRepository @Inject constructor(
    private val apiProvider: ApiProvider,
    private val apiCache: ApiCache,
) {
    /**
     * Mapping runs after the cache lookup, so cached and fresh lists go through it alike, and any
     * thrown error becomes a failed Result.
     */
    suspend fun fetchAll(): Result<List<Supplier>> = runCatching {
        // Cached for 5 minutes (300 000 ms)
        apiCache.getOrFetch("suppliers_v1", ListSerializer(SupplierDto.serializer()), 300_000L) {
            apiProvider.api().suppliers()
        }.map { it.toDomain() }
    }
}
