/*
 * Creates EditPurchaseVm objects for Dagger. get() reads the stored ApiProvider provider on every
 * call and passes the value to newInstance, which calls the constructor.
 */
package com.erp.mobile.ui.edit;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditPurchaseVm_Factory implements Factory<EditPurchaseVm> {
  private final Provider<ApiProvider> apiProvider;

  public EditPurchaseVm_Factory(Provider<ApiProvider> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EditPurchaseVm get() {
    // Unlike EditCustomerVm_Factory, only ApiProvider is passed here and no SavedStateHandle.
    return newInstance(apiProvider.get());
  }

  public static EditPurchaseVm_Factory create(Provider<ApiProvider> apiProvider) {
    return new EditPurchaseVm_Factory(apiProvider);
  }

  public static EditPurchaseVm newInstance(ApiProvider api) {
    return new EditPurchaseVm(api);
  }
}
