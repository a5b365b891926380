/*
 * Wraps the WarehouseEditVm key entry as a Dagger Factory of Boolean. create() returns a single
 * instance created lazily, and get() delegates through provide() to KeyModule.provide(), which
 * yields true.
 */
package com.erp.mobile.ui.screens;

import dagger.internal.Factory;

public final class WarehouseEditVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WarehouseEditVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WarehouseEditVm_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class initialization builds INSTANCE once, on first use, with JVM-guaranteed thread
   * safety.
   */
  private static final class InstanceHolder {
    private static final WarehouseEditVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new WarehouseEditVm_HiltModules_KeyModule_ProvideFactory();
  }
}
