/*
 * Creates PurchasesViewModel instances for Dagger; create and the constructor just store the
 * repository provider, and newInstance calls the view model constructor directly.
 */
package com.erp.mobile.ui.sections;

import com.erp.mobile.data.repository.PurchaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchasesViewModel_Factory implements Factory<PurchasesViewModel> {
  private final Provider<PurchaseRepository> repoProvider;

  public PurchasesViewModel_Factory(Provider<PurchaseRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PurchasesViewModel get() {
    // The provider is consulted on each call, so every view model gets the PurchaseRepository it
    // hands back at that time.
    return newInstance(repoProvider.get());
  }

  public static PurchasesViewModel_Factory create(Provider<PurchaseRepository> repoProvider) {
    return new PurchasesViewModel_Factory(repoProvider);
  }

  public static PurchasesViewModel newInstance(PurchaseRepository repo) {
    return new PurchasesViewModel(repo);
  }
}
