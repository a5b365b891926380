/*
 * Room access to the api_cache table: looks up a cached payload by key, writes with replace on
 * conflict, and deletes every row.
 */
package com.erp.mobile.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.erp.mobile.data.local.entity.ApiCacheEntity

@Dao
interface ApiCacheDao {
    /**
     * Returns null on a cache miss.
     */
    @Query("SELECT * FROM api_cache WHERE cache_key = :key")
    suspend fun get(key: String): ApiCacheEntity?

    /** Replaces any row with the same key. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun put(entity: ApiCacheEntity)

    @Query("DELETE FROM api_cache")
    suspend fun clear()
}
