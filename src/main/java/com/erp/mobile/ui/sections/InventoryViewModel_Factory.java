/*
 * Creates InventoryViewModel instances for Dagger; the constructor and create merely hold the
 * repository provider, and newInstance calls the view model constructor without Dagger.
 */
package com.erp.mobile.ui.sections;

import com.erp.mobile.data.repository.InventoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryViewModel_Factory implements Factory<InventoryViewModel> {
  private final Provider<InventoryRepository> repoProvider;

  public InventoryViewModel_Factory(Provider<InventoryRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public InventoryViewModel get() {
    // A fresh lookup happens on every call, so each view model receives the InventoryRepository
    // the provider supplies right then.
    return newInstance(repoProvider.get());
  }

  public static InventoryViewModel_Factory create(Provider<InventoryRepository> repoProvider) {
    return new InventoryViewModel_Factory(repoProvider);
  }

  public static InventoryViewModel newInstance(InventoryRepository repo) {
    return new InventoryViewModel(repo);
  }
}
