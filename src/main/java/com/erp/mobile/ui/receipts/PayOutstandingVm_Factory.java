/*
 * Builds PayOutstandingVm instances for injection by pairing a held ApiProvider provider with the
 * constructor, so each get call resolves a dependency and returns a new view model.
 */
package com.erp.mobile.ui.receipts;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayOutstandingVm_Factory implements Factory<PayOutstandingVm> {
  private final Provider<ApiProvider> apiProvider;

  public PayOutstandingVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * The provider is queried on every call rather than once in the constructor, so what each view
   * model receives depends on how ApiProvider is scoped.
   */
  @Override
  public PayOutstandingVm get() {
    return newInstance(apiProvider.get());
  }

  public static PayOutstandingVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new PayOutstandingVm_Factory(apiProvider);
  }

  public static PayOutstandingVm newInstance(ApiProvider apiProvider) {
    return new PayOutstandingVm(apiProvider);
  }
}
