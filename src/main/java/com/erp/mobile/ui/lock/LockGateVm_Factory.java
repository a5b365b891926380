/*
 * Builds LockGateVm instances for Dagger. On every get(), it takes a SectionLockStore from the
 * stored provider and hands it to the constructor via newInstance.
 */
package com.erp.mobile.ui.lock;

import com.erp.mobile.data.local.SectionLockStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockGateVm_Factory implements Factory<LockGateVm> {
  private final Provider<SectionLockStore> storeProvider;

  public LockGateVm_Factory(Provider<SectionLockStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public LockGateVm get() {
    // The store is fetched on each call, so every new view model gets whatever the provider
    // returns at that moment.
    return newInstance(storeProvider.get());
  }

  public static LockGateVm_Factory create(Provider<SectionLockStore> storeProvider) {
    return new LockGateVm_Factory(storeProvider);
  }

  public static LockGateVm newInstance(SectionLockStore store) {
    return new LockGateVm(store);
  }
}
