/*
 * Builds AppLockVm instances for Dagger. Each get() pulls a SectionLockStore from the held
 * provider and passes it to the constructor through newInstance.
 */
package com.erp.mobile.ui.lock;

import com.erp.mobile.data.local.SectionLockStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppLockVm_Factory implements Factory<AppLockVm> {
  private final Provider<SectionLockStore> storeProvider;

  public AppLockVm_Factory(Provider<SectionLockStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public AppLockVm get() {
    return newInstance(storeProvider.get());
  }

  public static AppLockVm_Factory create(Provider<SectionLockStore> storeProvider) {
    return new AppLockVm_Factory(storeProvider);
  }

  /**
   * This static path skips the provider, for callers that already hold a store. It still returns a
   * new AppLockVm each time.
   */
  public static AppLockVm newInstance(SectionLockStore store) {
    return new AppLockVm(store);
  }
}
