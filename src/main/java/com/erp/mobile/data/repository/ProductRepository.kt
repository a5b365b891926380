package com.erp.mobile.data.repository

import com.erp.mobile.data.local.dao.ProductDao
import com.erp.mobile.data.local.entity.ProductEntity
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.toDomain
import com.erp.mobile.data.toEntity
import com.erp.mobile.domain.model.Product
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.HttpException

@Singleton
class ProductRepository @Inject constructor(
    private val apiProvider: ApiProvider,
    private val dao: ProductDao,
) {
    /** Offline'da da çalışan ürün listesi (yerel cache). */
    fun observeAll(): Flow<List<Product>> = dao.observeAll().map { list -> list.map { it.toDomain() } }

    fun search(q: String): Flow<List<Product>> = dao.search(q).map { list -> list.map { it.toDomain() } }

    /** Sunucudan tüm sayfaları çekip cache'i tazeler. Transactional değil.
     *  Hiç ürün gelmezse cache olduğu gibi kalır. */
    suspend fun refresh(): Result<Unit> = runCatching {
        val all = mutableListOf<ProductEntity>()
        var page = 1
        while (true) {
            val resp = apiProvider.api().products(page)
            all.addAll(resp.data.map { it.toEntity() })
            if (page >= resp.lastPage) break
            page += 1
        }
        // All pages are collected before the cache is cleared, so a failure on any page leaves the
        // old cache untouched.
        if (all.isNotEmpty()) {
            dao.clear()
            dao.upsertAll(all)
        }
    }

    /** Kodu sunucuda arar; sunucu kodu tanımıyorsa (404) sonuç null olur. */
    suspend fun lookupByCode(code: String): Result<Product?> = runCatching {
        // The inner runCatching turns a code the server does not know (404) into null; any other
        // failure is rethrown, so the outer Result fails.
        runCatching { apiProvider.api().lookupProduct(code).toDomain() }
            .getOrElse { if ((it as? HttpException)?.code() == 404) null else throw it }
    }

    suspend fun getById(id: Long): Product? {
        // Cache first; the server is asked only on a miss, and a failed request returns null.
        dao.findById(id)?.let { return it.toDomain() }
        return runCatching { apiProvider.api().product(id).toDomain() }.getOrNull()
    }
}
