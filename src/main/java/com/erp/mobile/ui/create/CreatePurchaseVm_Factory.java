/*
 * Builds CreatePurchaseVm for Dagger: get() pulls an ApiProvider from the stored provider and
 * passes it through newInstance to the constructor, while create() only wraps the provider it is
 * given.
 */
package com.erp.mobile.ui.create;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePurchaseVm_Factory implements Factory<CreatePurchaseVm> {
  private final Provider<ApiProvider> apiProvider;

  public CreatePurchaseVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CreatePurchaseVm get() {
    // The provider is asked again on every call, and each call constructs a new CreatePurchaseVm.
    return newInstance(apiProvider.get());
  }

  public static CreatePurchaseVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CreatePurchaseVm_Factory(apiProvider);
  }

  public static CreatePurchaseVm newInstance(ApiProvider apiProvider) {
    return new CreatePurchaseVm(apiProvider);
  }
}
