/*
 * Exposes ExpenseCreateVm's KeyModule entry as a Factory of Boolean. create() hands out a single
 * shared instance held in InstanceHolder. get() and provide() both delegate to
 * KeyModule.provide(), which returns true.
 */
package com.erp.mobile.ui.screens;

import dagger.internal.Factory;

public final class ExpenseCreateVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExpenseCreateVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExpenseCreateVm_HiltModules.KeyModule.provide();
  }

  /**
   * The nested class defers creating the instance until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final ExpenseCreateVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExpenseCreateVm_HiltModules_KeyModule_ProvideFactory();
  }
}
