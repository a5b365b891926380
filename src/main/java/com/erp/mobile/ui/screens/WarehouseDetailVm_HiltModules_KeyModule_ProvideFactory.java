/*
 * Offers the WarehouseDetailVm key entry as a Factory of Boolean. create() returns the one
 * instance from InstanceHolder, and get() boxes the delegated KeyModule.provide() result.
 */
package com.erp.mobile.ui.screens;

import dagger.internal.Factory;

public final class WarehouseDetailVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WarehouseDetailVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WarehouseDetailVm_HiltModules.KeyModule.provide();
  }

  /**
   * Loading the holder on first access gives lazy, thread-safe creation of the single instance.
   */
  private static final class InstanceHolder {
    private static final WarehouseDetailVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new WarehouseDetailVm_HiltModules_KeyModule_ProvideFactory();
  }
}
