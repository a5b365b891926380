/*
 * Builds CreateSupplierVm for Dagger: get() pulls an ApiProvider from the stored provider and
 * passes it through newInstance to the constructor, while create() only wraps the provider it is
 * given.
 */
package com.erp.mobile.ui.create;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateSupplierVm_Factory implements Factory<CreateSupplierVm> {
  private final Provider<ApiProvider> apiProvider;

  public CreateSupplierVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CreateSupplierVm get() {
    // The provider is asked again on every call, and each call constructs a new CreateSupplierVm.
    return newInstance(apiProvider.get());
  }

  public static CreateSupplierVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CreateSupplierVm_Factory(apiProvider);
  }

  public static CreateSupplierVm newInstance(ApiProvider apiProvider) {
    return new CreateSupplierVm(apiProvider);
  }
}
