/*
 * Builds PurchaseDetailViewModel instances for Dagger. A PurchaseDetailRepository provider is
 * stored at construction, and each get() fetches one repository and passes it to the constructor
 * via newInstance.
 */
package com.erp.mobile.ui.purchases;

import com.erp.mobile.data.repository.PurchaseDetailRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseDetailViewModel_Factory implements Factory<PurchaseDetailViewModel> {
  private final Provider<PurchaseDetailRepository> repoProvider;

  public PurchaseDetailViewModel_Factory(Provider<PurchaseDetailRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PurchaseDetailViewModel get() {
    // Every call creates a new view model. Sharing of the repository depends on the provider's own
    // behavior.
    return newInstance(repoProvider.get());
  }

  public static PurchaseDetailViewModel_Factory create(
      Provider<PurchaseDetailRepository> repoProvider) {
    return new PurchaseDetailViewModel_Factory(repoProvider);
  }

  /**
   * Static path for callers that already have a repository, bypassing the provider.
   */
  public static PurchaseDetailViewModel newInstance(PurchaseDetailRepository repo) {
    return new PurchaseDetailViewModel(repo);
  }
}
