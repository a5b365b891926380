/*
 * Builds CreateCustomerVm for Dagger: get() pulls an ApiProvider from the stored provider and
 * passes it through newInstance to the constructor, while create() only wraps the provider it is
 * given.
 */
package com.erp.mobile.ui.create;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateCustomerVm_Factory implements Factory<CreateCustomerVm> {
  private final Provider<ApiProvider> apiProvider;

  public CreateCustomerVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CreateCustomerVm get() {
    // The provider is asked again on every call, and each call constructs a new CreateCustomerVm.
    return newInstance(apiProvider.get());
  }

  public static CreateCustomerVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CreateCustomerVm_Factory(apiProvider);
  }

  public static CreateCustomerVm newInstance(ApiProvider apiProvider) {
    return new CreateCustomerVm(apiProvider);
  }
}
