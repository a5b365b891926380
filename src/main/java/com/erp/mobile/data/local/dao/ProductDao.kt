/*
 * Room access to the local products table. It offers a live, name-ordered Flow of all rows or of a
 * search, a one-off lookup by id, a bulk upsert and a full wipe.
 */
package com.erp.mobile.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.erp.mobile.data.local.entity.ProductEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {
    @Query("SELECT * FROM products ORDER BY name")
    fun observeAll(): Flow<List<ProductEntity>>

    /**
     * q is matched as a substring of name, SKU, barcode or QR code.
     */
    @Query(
        "SELECT * FROM products WHERE name LIKE '%' || :q || '%' OR sku LIKE '%' || :q || '%' " +
            "OR barcode LIKE '%' || :q || '%' OR qrCode LIKE '%' || :q || '%' ORDER BY name",
    )
    /**
     * An empty q turns each pattern into '%%', so every product matches through its non-null name.
     */
    fun search(q: String): Flow<List<ProductEntity>>

    @Query("SELECT * FROM products WHERE id = :id")
    suspend fun findById(id: Long): ProductEntity?

    @Upsert
    suspend fun upsertAll(items: List<ProductEntity>)

    @Query("DELETE FROM products")
    suspend fun clear()
}
