/*
 * Supplies a SectionLockStore by passing a Context from the injected provider to
 * NetworkModule.INSTANCE.provideSectionLockStore. The static provide method does the same work for
 * callers that already hold a Context, and get() simply feeds it the provider's value.
 */
package com.erp.mobile.di;

import android.content.Context;

import com.erp.mobile.data.local.SectionLockStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideSectionLockStoreFactory implements Factory<SectionLockStore> {
  private final Provider<Context> ctxProvider;

  public NetworkModule_ProvideSectionLockStoreFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public SectionLockStore get() {
    // The Context is fetched on every get(), so the provider decides which Context each store
    // receives.
    return provideSectionLockStore(ctxProvider.get());
  }

  public static NetworkModule_ProvideSectionLockStoreFactory create(Provider<Context> ctxProvider) {
    return new NetworkModule_ProvideSectionLockStoreFactory(ctxProvider);
  }

  public static SectionLockStore provideSectionLockStore(Context ctx) {
    // A null from the module method is turned into an exception here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSectionLockStore(ctx));
  }
}
