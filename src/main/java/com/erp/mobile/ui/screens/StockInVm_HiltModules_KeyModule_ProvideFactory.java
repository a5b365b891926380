/*
 * Turns the StockInVm key entry into a Factory of Boolean. create() returns the one instance held
 * lazily in InstanceHolder, and get() boxes the result of KeyModule.provide().
 */
package com.erp.mobile.ui.screens;

import dagger.internal.Factory;

public final class StockInVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StockInVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StockInVm_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM runs this initializer once, on first use, without explicit locking.
   */
  private static final class InstanceHolder {
    private static final StockInVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new StockInVm_HiltModules_KeyModule_ProvideFactory();
  }
}
