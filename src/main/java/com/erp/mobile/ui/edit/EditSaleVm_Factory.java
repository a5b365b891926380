/*
 * Creates EditSaleVm objects for Dagger. get() asks the stored provider for an ApiProvider on each
 * call, and newInstance passes it to the constructor.
 */
package com.erp.mobile.ui.edit;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditSaleVm_Factory implements Factory<EditSaleVm> {
  private final Provider<ApiProvider> apiProvider;

  public EditSaleVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EditSaleVm get() {
    // Only the API dependency is needed; no saved state is injected.
    return newInstance(apiProvider.get());
  }

  public static EditSaleVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new EditSaleVm_Factory(apiProvider);
  }

  public static EditSaleVm newInstance(ApiProvider api) {
    return new EditSaleVm(api);
  }
}
