/*
 * Fetches one product by id through the API client from ApiProvider, returning the response DTO
 * unmapped and wrapping any thrown error in a failed Result.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.ProductDto
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Single-product fetch. Returns the raw [ProductDto].
 */
@Singleton
class ProductDetailRepository @Inject constructor(
    private val apiProvider: ApiProvider,
) {
    suspend fun fetch(id: Long): Result<ProductDto> = runCatching {
        val api = apiProvider.api()
        api.product(id)
    }
}
