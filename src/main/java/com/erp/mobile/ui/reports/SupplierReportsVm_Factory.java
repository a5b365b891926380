/*
 * Creates SupplierReportsVm objects by getting an ApiProvider from the held provider each time get
 * runs and passing it to the constructor, so every call returns a new instance.
 */
package com.erp.mobile.ui.reports;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupplierReportsVm_Factory implements Factory<SupplierReportsVm> {
  private final Provider<ApiProvider> apiProvider;

  public SupplierReportsVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SupplierReportsVm get() {
    return newInstance(apiProvider.get());
  }

  /**
   * The static create lets callers obtain a factory without a constructor call, and newInstance
   * bypasses the provider entirely.
   */
  public static SupplierReportsVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new SupplierReportsVm_Factory(apiProvider);
  }

  public static SupplierReportsVm newInstance(ApiProvider apiProvider) {
    return new SupplierReportsVm(apiProvider);
  }
}
