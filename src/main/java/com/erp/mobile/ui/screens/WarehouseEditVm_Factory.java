/*
 * Supplies WarehouseEditVm objects to Dagger. get() obtains an ApiProvider from the injected
 * provider each time and forwards it to newInstance. create() constructs the factory around a
 * provider.
 */
package com.erp.mobile.ui.screens;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WarehouseEditVm_Factory implements Factory<WarehouseEditVm> {
  private final Provider<ApiProvider> apiProvider;

  public WarehouseEditVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WarehouseEditVm get() {
    // No instance is cached, so two get() calls return two separate view models.
    return newInstance(apiProvider.get());
  }

  public static WarehouseEditVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new WarehouseEditVm_Factory(apiProvider);
  }

  public static WarehouseEditVm newInstance(ApiProvider api) {
    return new WarehouseEditVm(api);
  }
}
