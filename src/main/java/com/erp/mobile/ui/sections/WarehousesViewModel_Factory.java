/*
 * Creates WarehousesViewModel instances for Dagger; create and the constructor only hold the
 * repository provider, and newInstance calls the view model constructor directly, bypassing the
 * provider.
 */
package com.erp.mobile.ui.sections;

import com.erp.mobile.data.repository.WarehouseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WarehousesViewModel_Factory implements Factory<WarehousesViewModel> {
  private final Provider<WarehouseRepository> repoProvider;

  public WarehousesViewModel_Factory(Provider<WarehouseRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WarehousesViewModel get() {
    // The provider is queried anew each call, so every view model gets the WarehouseRepository it
    // supplies at that time.
    return newInstance(repoProvider.get());
  }

  public static WarehousesViewModel_Factory create(Provider<WarehouseRepository> repoProvider) {
    return new WarehousesViewModel_Factory(repoProvider);
  }

  public static WarehousesViewModel newInstance(WarehouseRepository repo) {
    return new WarehousesViewModel(repo);
  }
}
