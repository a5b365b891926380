/*
 * Supplies ExpenseCreateVm objects to Dagger. get() fetches an ApiProvider from the injected
 * provider each time and hands it to newInstance. create() is the static entry point that wraps a
 * provider.
 */
package com.erp.mobile.ui.screens;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpenseCreateVm_Factory implements Factory<ExpenseCreateVm> {
  private final Provider<ApiProvider> apiProvider;

  public ExpenseCreateVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ExpenseCreateVm get() {
    // No caching happens here, so every call yields a distinct ExpenseCreateVm.
    return newInstance(apiProvider.get());
  }

  public static ExpenseCreateVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new ExpenseCreateVm_Factory(apiProvider);
  }

  public static ExpenseCreateVm newInstance(ApiProvider api) {
    return new ExpenseCreateVm(api);
  }
}
