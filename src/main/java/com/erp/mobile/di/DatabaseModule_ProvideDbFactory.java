package com.erp.mobile.di;

import android.content.Context;

import com.erp.mobile.data.local.ErpDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ErpDatabase built by DatabaseModule.
 */
public final class DatabaseModule_ProvideDbFactory implements Factory<ErpDatabase> {
  private final Provider<Context> ctxProvider;

  public DatabaseModule_ProvideDbFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public ErpDatabase get() {
    // Builds a new database on every call; the singleton scope is kept by the component's
    // DoubleCheck, not by this factory.
    return provideDb(ctxProvider.get());
  }

  public static DatabaseModule_ProvideDbFactory create(Provider<Context> ctxProvider) {
    return new DatabaseModule_ProvideDbFactory(ctxProvider);
  }

  public static ErpDatabase provideDb(Context ctx) {
    // Throws NullPointerException if the module method returns null, so an injected database is
    // never null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDb(ctx));
  }
}
