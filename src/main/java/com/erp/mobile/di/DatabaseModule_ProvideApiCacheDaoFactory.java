/*
 * Supplies an ApiCacheDao by taking an ErpDatabase from the injected provider and passing it to
 * DatabaseModule.INSTANCE.provideApiCacheDao. get() repeats both steps on every call, and any
 * reuse of the DAO depends on that module method.
 */
package com.erp.mobile.di;

import com.erp.mobile.data.local.ErpDatabase;
import com.erp.mobile.data.local.dao.ApiCacheDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideApiCacheDaoFactory implements Factory<ApiCacheDao> {
  private final Provider<ErpDatabase> dbProvider;

  public DatabaseModule_ProvideApiCacheDaoFactory(Provider<ErpDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ApiCacheDao get() {
    // The database is resolved at call time, not at construction, so building this factory does
    // not open the database.
    return provideApiCacheDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideApiCacheDaoFactory create(Provider<ErpDatabase> dbProvider) {
    return new DatabaseModule_ProvideApiCacheDaoFactory(dbProvider);
  }

  public static ApiCacheDao provideApiCacheDao(ErpDatabase db) {
    // checkNotNullFromProvides throws if the module returns null, so no null DAO reaches a
    // consumer.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideApiCacheDao(db));
  }
}
