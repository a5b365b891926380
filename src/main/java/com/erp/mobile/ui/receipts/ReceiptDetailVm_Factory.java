/*
 * Creates ReceiptDetailVm objects by taking an ApiProvider from the supplied provider and passing
 * it to the constructor; get returns a new instance each time it is called.
 */
package com.erp.mobile.ui.receipts;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptDetailVm_Factory implements Factory<ReceiptDetailVm> {
  private final Provider<ApiProvider> apiProvider;

  public ReceiptDetailVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * The dependency is fetched at call time, not at factory construction, so a provider that fails
   * will fail here.
   */
  @Override
  public ReceiptDetailVm get() {
    return newInstance(apiProvider.get());
  }

  public static ReceiptDetailVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new ReceiptDetailVm_Factory(apiProvider);
  }

  public static ReceiptDetailVm newInstance(ApiProvider apiProvider) {
    return new ReceiptDetailVm(apiProvider);
  }
}
