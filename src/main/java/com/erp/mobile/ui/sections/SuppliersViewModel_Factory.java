/*
 * Creates SuppliersViewModel instances for Dagger; the constructor and create only retain the
 * repository provider, and newInstance calls the view model constructor directly.
 */
package com.erp.mobile.ui.sections;

import com.erp.mobile.data.repository.SupplierRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuppliersViewModel_Factory implements Factory<SuppliersViewModel> {
  private final Provider<SupplierRepository> repoProvider;

  public SuppliersViewModel_Factory(Provider<SupplierRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SuppliersViewModel get() {
    // Every call fetches from the provider again, so each view model is given the
    // SupplierRepository returned at that moment.
    return newInstance(repoProvider.get());
  }

  public static SuppliersViewModel_Factory create(Provider<SupplierRepository> repoProvider) {
    return new SuppliersViewModel_Factory(repoProvider);
  }

  public static SuppliersViewModel newInstance(SupplierRepository repo) {
    return new SuppliersViewModel(repo);
  }
}
