/*
 * Builds CustomerReceivablesVm objects for Dagger. get() asks the stored provider for an
 * ApiProvider on every call and passes it to newInstance, which calls the constructor. create()
 * wraps a provider in a new factory.
 */
package com.erp.mobile.ui.screens;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerReceivablesVm_Factory implements Factory<CustomerReceivablesVm> {
  private final Provider<ApiProvider> apiProvider;

  public CustomerReceivablesVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CustomerReceivablesVm get() {
    // Each call returns a new view model, so state is never shared between two get() results.
    return newInstance(apiProvider.get());
  }

  public static CustomerReceivablesVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CustomerReceivablesVm_Factory(apiProvider);
  }

  public static CustomerReceivablesVm newInstance(ApiProvider api) {
    return new CustomerReceivablesVm(api);
  }
}
