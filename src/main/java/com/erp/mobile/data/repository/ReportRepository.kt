/*
 * Fetches report data for an optional date range and warehouse, and returns any thrown exception
 * as a failed Result.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.ReportsDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReportRepository @Inject constructor(
    private val apiProvider: ApiProvider,
) {
    suspend fun fetch(
        from: String? = null,
        to: String? = null,
        warehouseId: Long? = null,
    ): Result<ReportsDto> = runCatching {
        // Blank strings are passed through as given.
        apiProvider.api().reports(from = from, to = to, warehouseId = warehouseId)
    }
}
