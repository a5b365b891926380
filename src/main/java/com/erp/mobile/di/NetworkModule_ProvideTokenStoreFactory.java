/*
 * Supplies a TokenStore by passing a Context from the injected provider to
 * NetworkModule.INSTANCE.provideTokenStore. Both the instance get() and the static method route
 * through the same module call, so they always produce a store the same way.
 */
package com.erp.mobile.di;

import android.content.Context;

import com.erp.mobile.data.local.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideTokenStoreFactory implements Factory<TokenStore> {
  private final Provider<Context> ctxProvider;

  public NetworkModule_ProvideTokenStoreFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public TokenStore get() {
    return provideTokenStore(ctxProvider.get());
  }

  public static NetworkModule_ProvideTokenStoreFactory create(Provider<Context> ctxProvider) {
    return new NetworkModule_ProvideTokenStoreFactory(ctxProvider);
  }

  public static TokenStore provideTokenStore(Context ctx) {
    // Throws when the module method returns null, so callers never see a null store.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTokenStore(ctx));
  }
}
