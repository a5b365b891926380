/*
 * Creates CustomerReportsVm objects by pulling an ApiProvider from the held provider on each get
 * call and passing it to the constructor, so no instance is cached by this factory.
 */
package com.erp.mobile.ui.reports;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerReportsVm_Factory implements Factory<CustomerReportsVm> {
  private final Provider<ApiProvider> apiProvider;

  public CustomerReportsVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CustomerReportsVm get() {
    return newInstance(apiProvider.get());
  }

  /**
   * The factory holds only the provider reference, so a new factory per create call costs nothing
   * beyond that field.
   */
  public static CustomerReportsVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CustomerReportsVm_Factory(apiProvider);
  }

  public static CustomerReportsVm newInstance(ApiProvider api) {
    return new CustomerReportsVm(api);
  }
}
