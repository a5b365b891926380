/*
 * Builds a ZakatViewModel from an ApiProvider. get() pulls the value from the stored provider and
 * hands it to newInstance, which calls the constructor, so repeated get() calls produce distinct
 * view models.
 */
package com.erp.mobile.ui.accounting;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZakatViewModel_Factory implements Factory<ZakatViewModel> {
  private final Provider<ApiProvider> apiProvider;

  public ZakatViewModel_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ZakatViewModel get() {
    // The provider is queried here on each call.
    return newInstance(apiProvider.get());
  }

  public static ZakatViewModel_Factory create(Provider<ApiProvider> apiProvider) {
    return new ZakatViewModel_Factory(apiProvider);
  }

  /**
   * Lets callers that already have an ApiProvider create the view model without a factory.
   */
  public static ZakatViewModel newInstance(ApiProvider apiProvider) {
    return new ZakatViewModel(apiProvider);
  }
}
