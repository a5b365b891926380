package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.domain.model.Sale
import com.erp.mobile.data.toDomain
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class SaleRepository @Inject constructor(
    private val apiProvider: ApiProvider,
) {
    suspend fun fetchPage(
        page: Int = 1,
        status: String? = null,
        paymentStatus: String? = null,
    ): Result<List<Sale>> = runCatching {
        val api = apiProvider.api()
        // Unlike purchases, status filters are sent unchanged, so blank or "all" values reach the
        // server.
        val env = api.sales(
            page = page,
            status = status,
            paymentStatus = paymentStatus,
        )
        env.data.map { it.toDomain() }
    }

    suspend fun fetchOne(id: Long): Result<Sale> = runCatching {
        apiProvider.api().sale(id).toDomain()
    }

    // A code the server does not know (404) yields a successful result holding null.
    suspend fun lookupByCode(code: String): Result<Sale?> = runCatching {
        // Any other failure (no network, a server error) is rethrown, so the outer Result fails.
        runCatching { apiProvider.api().lookupSale(code).toDomain() }
            .getOrElse { if ((it as? HttpException)?.code() == 404) null else throw it }
    }
}
