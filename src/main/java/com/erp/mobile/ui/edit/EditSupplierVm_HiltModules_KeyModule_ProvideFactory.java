/*
 * Presents EditSupplierVm_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean, and
 * get() boxes the constant true.
 */
package com.erp.mobile.ui.edit;

import dagger.internal.Factory;

public final class EditSupplierVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditSupplierVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditSupplierVm_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: JVM class initialization creates INSTANCE once, when create() first reaches it.
   */
  private static final class InstanceHolder {
    private static final EditSupplierVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditSupplierVm_HiltModules_KeyModule_ProvideFactory();
  }
}
