package com.erp.mobile.data.local

import androidx.room.RoomDatabase
import com.erp.mobile.data.local.dao.ApiCacheDao
import com.erp.mobile.data.local.dao.ProductDao

/**
 * Room generates the implementation; each accessor returns this database's DAO.
 */
abstract class ErpDatabase : RoomDatabase() {
    abstract fun productDao(): ProductDao
    abstract fun apiCacheDao(): ApiCacheDao
}
