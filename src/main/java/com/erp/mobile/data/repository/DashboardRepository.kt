/*
 * Loads the dashboard from the API, optionally scoped to one warehouse, and maps it to a domain
 * Dashboard.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.toDomain
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.domain.model.Dashboard

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DashboardRepository @Inject constructor(
    private val apiProvider: ApiProvider
) {
    /**
     * A null warehouseId goes to the API unchanged; exceptions become a failed Result.
     */
    suspend fun fetch(warehouseId: Long? = null): Result<Dashboard> = runCatching {
        apiProvider.api().dashboard(warehouseId).toDomain()
    }
}
