/*
 * Builds WarehouseDetailVm objects for Dagger. get() draws an ApiProvider from the stored provider
 * on each call and passes it to newInstance, which calls the constructor. create() wraps a
 * provider in a new factory.
 */
package com.erp.mobile.ui.screens;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WarehouseDetailVm_Factory implements Factory<WarehouseDetailVm> {
  private final Provider<ApiProvider> apiProvider;

  public WarehouseDetailVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WarehouseDetailVm get() {
    // Every call constructs a new WarehouseDetailVm; whether the ApiProvider is shared depends on
    // its binding's scope.
    return newInstance(apiProvider.get());
  }

  public static WarehouseDetailVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new WarehouseDetailVm_Factory(apiProvider);
  }

  public static WarehouseDetailVm newInstance(ApiProvider api) {
    return new WarehouseDetailVm(api);
  }
}
