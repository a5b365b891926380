/*
 * Turns KeyModule's boolean for PurchasesViewModel into a Dagger Factory, where get boxes the true
 * that provide yields.
 */
package com.erp.mobile.ui.sections;

import dagger.internal.Factory;

public final class PurchasesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchasesViewModel_HiltModules_KeyModule_ProvideFactory create(  ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchasesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM constructs this one shared instance when create first accesses the holder class.
   */
  private static final class InstanceHolder {
    private static final PurchasesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchasesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
