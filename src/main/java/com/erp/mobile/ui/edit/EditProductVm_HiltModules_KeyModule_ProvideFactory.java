/*
 * Adapts EditProductVm_HiltModules.KeyModule.provide() to Dagger's Factory of Boolean, and every
 * get() returns the same true value.
 */
package com.erp.mobile.ui.edit;

import dagger.internal.Factory;

public final class EditProductVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditProductVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditProductVm_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE once, on first access from create(), and every later
   * call reuses it.
   */
  private static final class InstanceHolder {
    private static final EditProductVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditProductVm_HiltModules_KeyModule_ProvideFactory();
  }
}
