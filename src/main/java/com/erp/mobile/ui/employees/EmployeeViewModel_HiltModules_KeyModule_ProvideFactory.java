/*
 * Exposes KeyModule's constant true entry for EmployeeViewModel as a Dagger Factory. create()
 * hands out one shared instance from InstanceHolder, and get() forwards to the module's provide().
 */
package com.erp.mobile.ui.employees;

import dagger.internal.Factory;

public final class EmployeeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmployeeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmployeeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class is initialized only when create() first reads it, which gives a lazy,
   * one-time instance through JVM class loading.
   */
  private static final class InstanceHolder {
    private static final EmployeeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmployeeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
