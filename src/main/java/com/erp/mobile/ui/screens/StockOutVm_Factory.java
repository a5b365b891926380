/*
 * Produces StockOutVm objects for Dagger. get() fetches an ApiProvider from the injected provider
 * each call and delegates to newInstance. create() makes a factory around a provider.
 */
package com.erp.mobile.ui.screens;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockOutVm_Factory implements Factory<StockOutVm> {
  private final Provider<ApiProvider> apiProvider;

  public StockOutVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StockOutVm get() {
    // A fresh StockOutVm is built each time; nothing is remembered between calls.
    return newInstance(apiProvider.get());
  }

  public static StockOutVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new StockOutVm_Factory(apiProvider);
  }

  public static StockOutVm newInstance(ApiProvider api) {
    return new StockOutVm(api);
  }
}
