package com.erp.mobile.di

import android.content.Context
import com.erp.mobile.data.local.SectionLockStore
import com.erp.mobile.data.local.TokenStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides @Singleton
    fun provideTokenStore(@ApplicationContext ctx: Context): TokenStore = TokenStore(ctx)

    @Provides @Singleton
    fun provideSectionLockStore(@ApplicationContext ctx: Context): SectionLockStore = SectionLockStore(ctx)

    /**
     * The Json behind the Retrofit converter and the cached user, configured like ApiCache's:
     * unknown keys are ignored and defaults are encoded.
     */
    @Provides @Singleton
    fun provideJson(): Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        namingStrategy = JsonNamingStrategy.SnakeCase
    }
}
