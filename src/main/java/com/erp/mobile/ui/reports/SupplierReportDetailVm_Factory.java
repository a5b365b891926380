/*
 * Supplies SupplierReportDetailVm instances: get draws an ApiProvider from the stored provider and
 * hands it to newInstance, which builds a separate view model on every call rather than caching
 * one.
 */
package com.erp.mobile.ui.reports;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupplierReportDetailVm_Factory implements Factory<SupplierReportDetailVm> {
  private final Provider<ApiProvider> apiProvider;

  public SupplierReportDetailVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * The dependency is looked up at each call, so whatever the provider returns at that moment is
   * what the new view model receives.
   */
  @Override
  public SupplierReportDetailVm get() {
    return newInstance(apiProvider.get());
  }

  public static SupplierReportDetailVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new SupplierReportDetailVm_Factory(apiProvider);
  }

  public static SupplierReportDetailVm newInstance(ApiProvider apiProvider) {
    return new SupplierReportDetailVm(apiProvider);
  }
}
