/*
 * Produces CustomerReportDetailVm objects for injection: get asks the stored provider for an
 * ApiProvider and passes it to the constructor through newInstance, so every call returns a
 * separate view model.
 */
package com.erp.mobile.ui.reports;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerReportDetailVm_Factory implements Factory<CustomerReportDetailVm> {
  private final Provider<ApiProvider> apiProvider;

  public CustomerReportDetailVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * Resolution happens per call; caching the ApiProvider in the factory would change what each
   * view model receives if the provider is unscoped.
   */
  @Override
  public CustomerReportDetailVm get() {
    return newInstance(apiProvider.get());
  }

  public static CustomerReportDetailVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CustomerReportDetailVm_Factory(apiProvider);
  }

  public static CustomerReportDetailVm newInstance(ApiProvider api) {
    return new CustomerReportDetailVm(api);
  }
}
