/*
 * Builds CreateSaleVm for Dagger: get() pulls an ApiProvider from the stored provider and passes
 * it through newInstance to the constructor, while create() only wraps the provider it is given.
 */
package com.erp.mobile.ui.create;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateSaleVm_Factory implements Factory<CreateSaleVm> {
  private final Provider<ApiProvider> apiProvider;

  public CreateSaleVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CreateSaleVm get() {
    // Nothing is cached here, so each call constructs a new CreateSaleVm.
    return newInstance(apiProvider.get());
  }

  public static CreateSaleVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CreateSaleVm_Factory(apiProvider);
  }

  public static CreateSaleVm newInstance(ApiProvider apiProvider) {
    return new CreateSaleVm(apiProvider);
  }
}
