package com.erp.mobile.di;

import com.erp.mobile.data.local.ErpDatabase;
import com.erp.mobile.data.local.dao.ProductDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ProductDao taken from the database.
 */
public final class DatabaseModule_ProvideProductDaoFactory implements Factory<ProductDao> {
  private final Provider<ErpDatabase> dbProvider;

  public DatabaseModule_ProvideProductDaoFactory(Provider<ErpDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ProductDao get() {
    // Resolves the database again on every call; this factory keeps no instance of its own.
    return provideProductDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideProductDaoFactory create(Provider<ErpDatabase> dbProvider) {
    return new DatabaseModule_ProvideProductDaoFactory(dbProvider);
  }

  public static ProductDao provideProductDao(ErpDatabase db) {
    // Throws NullPointerException if the module method returns null, so an injected DAO is never
    // null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideProductDao(db));
  }
}
