/*
 * Builds CategoriesVm for Dagger: get() takes an ApiProvider from the held provider and hands it
 * to newInstance, which calls the constructor, while create() only wraps a provider.
 */
package com.erp.mobile.ui.categories;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesVm_Factory implements Factory<CategoriesVm> {
  private final Provider<ApiProvider> apiProvider;

  public CategoriesVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CategoriesVm get() {
    // Nothing is cached here, so each call returns a new CategoriesVm.
    return newInstance(apiProvider.get());
  }

  public static CategoriesVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CategoriesVm_Factory(apiProvider);
  }

  public static CategoriesVm newInstance(ApiProvider apiProvider) {
    return new CategoriesVm(apiProvider);
  }
}
