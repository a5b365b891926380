/*
 * Supplies CommissionsListVm instances: get obtains an ApiProvider from the stored provider and
 * hands it to newInstance, which calls the constructor, giving a new object per call.
 */
package com.erp.mobile.ui.reports;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommissionsListVm_Factory implements Factory<CommissionsListVm> {
  private final Provider<ApiProvider> apiProvider;

  public CommissionsListVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CommissionsListVm get() {
    return newInstance(apiProvider.get());
  }

  /**
   * create and newInstance are static, so callers can build the factory or the view model directly
   * without going through get.
   */
  public static CommissionsListVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new CommissionsListVm_Factory(apiProvider);
  }

  public static CommissionsListVm newInstance(ApiProvider api) {
    return new CommissionsListVm(api);
  }
}
