/*
 * Creates StockInVm objects for Dagger. get() pulls an ApiProvider from the stored provider on
 * every call and passes it to newInstance, which invokes the constructor. create() builds the
 * factory from a provider.
 */
package com.erp.mobile.ui.screens;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockInVm_Factory implements Factory<StockInVm> {
  private final Provider<ApiProvider> apiProvider;

  public StockInVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StockInVm get() {
    // The provider is consulted on each call, so ApiProvider's scope decides whether view models
    // share one.
    return newInstance(apiProvider.get());
  }

  public static StockInVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new StockInVm_Factory(apiProvider);
  }

  public static StockInVm newInstance(ApiProvider api) {
    return new StockInVm(api);
  }
}
