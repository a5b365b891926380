/*
 * Loads warehouses through the API cache and maps them to domain models, with any thrown failure
 * returned as a Result.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.local.ApiCache
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.WarehouseDto
import com.erp.mobile.domain.model.Warehouse
import com.erp.mobile.data.toDomain
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.builtins.ListSerializer

@Singleton
class WarehouseRepository @Inject constructor(
    private val apiProvider: ApiProvider,
    private val apiCache: ApiCache
) {
    // Cached for five minutes.
    suspend fun fetchAll(): Result<List<Warehouse>> = runCatching {
        // Conversion to domain happens after the cache call, so the cache handles DTOs; 300_000 ms
        // is five minutes.
        apiCache.getOrFetch("warehouses_v1", ListSerializer(WarehouseDto.serializer()), 300_000L) {
            apiProvider.api().warehouses()
        }.map { it.toDomain() }
    }
}
