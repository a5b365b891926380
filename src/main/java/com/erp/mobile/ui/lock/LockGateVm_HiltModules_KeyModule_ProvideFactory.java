/*
 * Serves LockGateVm's KeyModule entry as a Dagger Factory returning true. A single instance is
 * shared through create().
 */
package com.erp.mobile.ui.lock;

import dagger.internal.Factory;

public final class LockGateVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockGateVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LockGateVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create() first touches it. JVM class
   * initialization then keeps it to one instance.
   */
  private static final class InstanceHolder {
    private static final LockGateVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockGateVm_HiltModules_KeyModule_ProvideFactory();
  }
}
