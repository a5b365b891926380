/*
 * Supplies PurchaseDetailViewModel's KeyModule entry as a Dagger Factory of Boolean. get()
 * delegates to the module's provide(), and create() hands back one shared instance.
 */
package com.erp.mobile.ui.purchases;

import dagger.internal.Factory;

public final class PurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchaseDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when JVM class initialization of this holder runs on the first
   * create() call.
   */
  private static final class InstanceHolder {
    private static final PurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
