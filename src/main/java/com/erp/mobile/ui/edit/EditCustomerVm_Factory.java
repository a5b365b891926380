/*
 * Creates EditCustomerVm objects for Dagger from two stored providers. get() asks each provider
 * for a value on every call, then hands the ApiProvider and SavedStateHandle to newInstance, which
 * calls the constructor directly.
 */
package com.erp.mobile.ui.edit;

import androidx.lifecycle.SavedStateHandle;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditCustomerVm_Factory implements Factory<EditCustomerVm> {
  private final Provider<ApiProvider> apiProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public EditCustomerVm_Factory(Provider<ApiProvider> apiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.apiProvider = apiProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EditCustomerVm get() {
    // Providers are queried per call, so whether two view models share an ApiProvider depends on
    // that provider's scope.
    return newInstance(apiProvider.get(), savedStateHandleProvider.get());
  }

  public static EditCustomerVm_Factory create(Provider<ApiProvider> apiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EditCustomerVm_Factory(apiProvider, savedStateHandleProvider);
  }

  public static EditCustomerVm newInstance(ApiProvider api, SavedStateHandle savedStateHandle) {
    return new EditCustomerVm(api, savedStateHandle);
  }
}
