/*
 * Provides the Room database and its DAOs to Hilt's application-wide component. The database is
 * built once from the application context, and each DAO is obtained from that one instance.
 */
package com.erp.mobile.di

import android.content.Context
import androidx.room.Room
import com.erp.mobile.data.local.ErpDatabase
import com.erp.mobile.data.local.dao.ApiCacheDao
import com.erp.mobile.data.local.dao.ProductDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides @Singleton
    fun provideDb(@ApplicationContext ctx: Context): ErpDatabase =
        Room.databaseBuilder(ctx, ErpDatabase::class.java, "erp.db")
            .fallbackToDestructiveMigration()   // wipe-and-recreate on schema upgrade
            .build()
    /**
     * These DAO providers are unscoped, so each injection calls the accessor again, always on the
     * singleton database.
     */
    @Provides fun provideProductDao(db: ErpDatabase): ProductDao = db.productDao()
    @Provides fun provideApiCacheDao(db: ErpDatabase): ApiCacheDao = db.apiCacheDao()
}
