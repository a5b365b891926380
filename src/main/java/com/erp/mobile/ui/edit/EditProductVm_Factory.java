/*
 * Creates EditProductVm objects for Dagger. get() pulls an ApiProvider and a SavedStateHandle from
 * the stored providers on each call and passes both to newInstance, which invokes the constructor.
 */
package com.erp.mobile.ui.edit;

import androidx.lifecycle.SavedStateHandle;

import com.erp.mobile.data.remote.ApiProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditProductVm_Factory implements Factory<EditProductVm> {
  private final Provider<ApiProvider> apiProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public EditProductVm_Factory(Provider<ApiProvider> apiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.apiProvider = apiProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EditProductVm get() {
    // The order of arguments must match newInstance and the EditProductVm constructor, with the
    // API first and the saved state second.
    return newInstance(apiProvider.get(), savedStateHandleProvider.get());
  }

  public static EditProductVm_Factory create(Provider<ApiProvider> apiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EditProductVm_Factory(apiProvider, savedStateHandleProvider);
  }

  public static EditProductVm newInstance(ApiProvider api, SavedStateHandle savedStateHandle) {
    return new EditProductVm(api, savedStateHandle);
  }
}
