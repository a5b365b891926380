/*
 * Builds a CashAccountsViewModel from an ApiProvider. get() reads the provider held in the field
 * and passes its value to newInstance, which creates the view model, so each call returns a
 * separate instance.
 */
package com.erp.mobile.ui.accounting;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CashAccountsViewModel_Factory implements Factory<CashAccountsViewModel> {
  private final Provider<ApiProvider> apiProvider;

  public CashAccountsViewModel_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CashAccountsViewModel get() {
    // The ApiProvider is requested on every get(), not cached by this factory.
    return newInstance(apiProvider.get());
  }

  public static CashAccountsViewModel_Factory create(Provider<ApiProvider> apiProvider) {
    return new CashAccountsViewModel_Factory(apiProvider);
  }

  /**
   * Direct construction path for callers that already hold an ApiProvider.
   */
  public static CashAccountsViewModel newInstance(ApiProvider apiProvider) {
    return new CashAccountsViewModel(apiProvider);
  }
}
