/*
 * Serves the KeyModule's constant boolean for ZakatViewModel through a single shared factory. The
 * holder creates it when create() is first called, and get() boxes what provide() returns.
 */
package com.erp.mobile.ui.accounting;

import dagger.internal.Factory;

public final class ZakatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ZakatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same object every time, fixed at holder class initialization.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the module, so the result is always true.
    return ZakatViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ZakatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ZakatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
