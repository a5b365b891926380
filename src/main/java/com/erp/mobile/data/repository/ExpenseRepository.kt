/*
 * Fetches pages of expenses and the expense summary through an API client taken fresh from
 * ApiProvider on each call. Both methods wrap their work in runCatching, so callers get a Result
 * rather than an exception.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.ExpenseSummaryDto
import com.erp.mobile.data.toDomain
import com.erp.mobile.domain.model.Expense
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Expense list. Filters are passed to the server; no client-side filtering.
 */
@Singleton
class ExpenseRepository @Inject constructor(
    private val apiProvider: ApiProvider,
) {
    suspend fun fetchPage(
        page: Int = 1,
        categoryId: Long? = null,
        search: String? = null,
        expenseType: String? = null,
        warehouseId: Long? = null,
        from: String? = null,
        to: String? = null,
    ): Result<List<Expense>> = runCatching {
        val api = apiProvider.api()
        // Blank text filters and the "all" type are sent as absent.
        api.expenses(
            page = page,
            categoryId = categoryId,
            search = search?.takeIf { it.isNotBlank() },
            expenseType = expenseType.takeIf { !it.isNullOrBlank() && it != "all" },
            warehouseId = warehouseId,
            from = from?.takeIf { it.isNotBlank() },
            to = to?.takeIf { it.isNotBlank() },
        ).data.map { it.toDomain() }
    }

    /**
     * The summary is returned as the raw DTO, with no domain mapping.
     */
    suspend fun fetchSummary(): Result<ExpenseSummaryDto> = runCatching {
        val api = apiProvider.api()
        api.expensesSummary()
    }
}
