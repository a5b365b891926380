/*
 * Creates EditSupplierVm objects for Dagger from two stored providers. get() fetches an
 * ApiProvider and a SavedStateHandle on every call and hands them to newInstance, which calls the
 * constructor directly.
 */
package com.erp.mobile.ui.edit;

import androidx.lifecycle.SavedStateHandle;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditSupplierVm_Factory implements Factory<EditSupplierVm> {
  private final Provider<ApiProvider> apiProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public EditSupplierVm_Factory(Provider<ApiProvider> apiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.apiProvider = apiProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EditSupplierVm get() {
    // Each get() call reads both providers again, so sharing of the ApiProvider across view models
    // follows that provider's scope.
    return newInstance(apiProvider.get(), savedStateHandleProvider.get());
  }

  public static EditSupplierVm_Factory create(Provider<ApiProvider> apiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EditSupplierVm_Factory(apiProvider, savedStateHandleProvider);
  }

  public static EditSupplierVm newInstance(ApiProvider api, SavedStateHandle savedStateHandle) {
    return new EditSupplierVm(api, savedStateHandle);
  }
}
