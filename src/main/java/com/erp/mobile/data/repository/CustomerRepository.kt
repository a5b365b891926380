/*
 * Fetches a page of customers from the remote API and maps each DTO to a domain Customer,
 * returning any thrown error as a failed Result. Only an unfiltered first page is read through
 * ApiCache, under a fixed key with a five-minute TTL.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.toDomain
import com.erp.mobile.data.local.ApiCache
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CustomerDto
import com.erp.mobile.data.remote.dto.PagedResponse
import com.erp.mobile.domain.model.Customer

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomerRepository @Inject constructor(
    private val apiProvider: ApiProvider,
    private val apiCache: ApiCache
) {
    suspend fun fetchPage(page: Int = 1, search: String? = null): Result<List<Customer>> = runCatching {
        // Only the unfiltered first page goes through the cache.
        val cacheable = page == 1 && search.isNullOrBlank()
        val resp = if (cacheable) {
            apiCache.getOrFetch(
                key = "customers_p1_v1",
                serializer = PagedResponse.serializer(
                    CustomerDto.serializer()
                ),
                ttlMs = 5 * 60_000L
            ) {
                // A blank search still reaches this call and is passed to the API as given, even
                // though it shares the cached key.
                apiProvider.api().customers(page, search)
            }
        } else {
            apiProvider.api().customers(page, search)
        }
        resp.data.map { it.toDomain() }
    }
}
