package com.erp.mobile.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached API payload (JSON text) under its cache key. cachedAt is the write time in epoch ms.
 */
@Entity(tableName = "api_cache")
data class ApiCacheEntity(
    @PrimaryKey @ColumnInfo(name = "cache_key") val key: String,
    val payload: String,
    val cachedAt: Long = System.currentTimeMillis(),
)
