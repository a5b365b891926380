/*
 * Loads pages of purchases and a purchase summary from the API that the injected provider returns,
 * and wraps each call so that any thrown exception becomes a failed Result rather than escaping to
 * the caller.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.PurchasesSummaryDto
import com.erp.mobile.domain.model.Purchase
import com.erp.mobile.data.toDomain
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PurchaseRepository @Inject constructor(
    private val apiProvider: ApiProvider,
) {
    suspend fun fetchPage(
        page: Int = 1,
        status: String? = null,
        paymentStatus: String? = null,
        supplierId: Long? = null,
        warehouseId: Long? = null,
        search: String? = null,
        from: String? = null,
        to: String? = null,
    ): Result<List<Purchase>> = runCatching {
        // Null, blank and "all" statuses are all sent as null, so status = "all" or " " adds no
        // status filter; blank search and date strings are also dropped, while supplierId and
        // warehouseId pass through unchanged.
        val env = apiProvider.api().purchases(
            page = page,
            status = status.takeIf { !it.isNullOrBlank() && it != "all" },
            paymentStatus = paymentStatus.takeIf { !it.isNullOrBlank() && it != "all" },
            supplierId = supplierId,
            warehouseId = warehouseId,
            search = search?.takeIf { it.isNotBlank() },
            from = from?.takeIf { it.isNotBlank() },
            to = to?.takeIf { it.isNotBlank() },
        )
        env.data.map { it.toDomain() }
    }

    suspend fun fetchSummary(): Result<PurchasesSummaryDto> = runCatching {
        apiProvider.api().purchasesSummary()
    }
}
