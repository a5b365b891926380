/*
 * Fetches stock transfers from the remote API; each call returns a Result, so thrown failures
 * reach callers as values.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.StockTransferDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TransferRepository @Inject constructor(
    private val apiProvider: ApiProvider
) {
    suspend fun fetchPage(page: Int = 1): Result<List<StockTransferDto>> = runCatching {
        // Keeps only the page's data list from the response.
        apiProvider.api().transfers(page).data
    }

    suspend fun fetchDetail(id: Long): Result<StockTransferDto> = runCatching {
        apiProvider.api().transfer(id)
    }
}
