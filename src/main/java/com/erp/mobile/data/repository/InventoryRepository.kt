/*
 * Loads one page of inventory rows from the API, limited to one warehouse when warehouseId is
 * non-null, and maps each DTO to an InventoryRow; any thrown error comes back as a failed Result.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.toDomain
import com.erp.mobile.domain.model.InventoryRow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Inventory list: optional warehouseId filter and page-number pagination.
 */
@Singleton
class InventoryRepository @Inject constructor(
    private val apiProvider: ApiProvider,
) {
    suspend fun fetchPage(
        warehouseId: Long? = null,
        page: Int = 1,
    ): Result<List<InventoryRow>> = runCatching {
        val api = apiProvider.api()
        api.inventory(warehouseId = warehouseId, page = page).data.map { it.toDomain() }
    }
}
