/*
 * Declares the Room database with product and API-cache tables at schema version 1, and hands out
 * one DAO for each table to the data layer.
 */
package com.erp.mobile.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.erp.mobile.data.local.dao.ApiCacheDao
import com.erp.mobile.data.local.dao.ProductDao
import com.erp.mobile.data.local.entity.ApiCacheEntity
import com.erp.mobile.data.local.entity.ProductEntity

@Database(entities = [ProductEntity::class, ApiCacheEntity::class], version = 1, exportSchema = false)
abstract class ErpDatabase : RoomDatabase() {
    abstract fun productDao(): ProductDao
    abstract fun apiCacheDao(): ApiCacheDao
}
