/*
 * Builds ExpenseCategoriesVm for Dagger: get() pulls an ApiProvider from the stored provider and
 * passes it through newInstance to the constructor, while create() only wraps the provider it is
 * given.
 */
package com.erp.mobile.ui.categories;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpenseCategoriesVm_Factory implements Factory<ExpenseCategoriesVm> {
  private final Provider<ApiProvider> apiProvider;

  public ExpenseCategoriesVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ExpenseCategoriesVm get() {
    // The provider is asked again on every call, and each call constructs a fresh
    // ExpenseCategoriesVm.
    return newInstance(apiProvider.get());
  }

  public static ExpenseCategoriesVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new ExpenseCategoriesVm_Factory(apiProvider);
  }

  public static ExpenseCategoriesVm newInstance(ApiProvider apiProvider) {
    return new ExpenseCategoriesVm(apiProvider);
  }
}
