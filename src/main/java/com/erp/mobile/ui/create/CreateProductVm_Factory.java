/*
 * Builds CreateProductVm for Dagger: get() pulls an ApiProvider from the stored provider and
 * passes it through newInstance to the constructor, while create() only wraps the provider it is
 * given.
 */
package com.erp.mobile.ui.create;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateProductVm_Factory implements Factory<CreateProductVm> {
  private final Provider<ApiProvider> apiProvider;

  public CreateProductVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CreateProductVm get() {
    // The provider is asked again on every call, and each call constructs a new CreateProductVm.
    return newInstance(apiProvider.get());
  }

  public static CreateProductVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CreateProductVm_Factory(apiProvider);
  }

  public static CreateProductVm newInstance(ApiProvider apiProvider) {
    return new CreateProductVm(apiProvider);
  }
}
