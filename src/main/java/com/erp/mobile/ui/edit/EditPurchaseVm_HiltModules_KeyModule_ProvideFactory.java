/*
 * Exposes EditPurchaseVm_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean; get()
 * boxes the constant true.
 */
package com.erp.mobile.ui.edit;

import dagger.internal.Factory;

public final class EditPurchaseVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditPurchaseVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditPurchaseVm_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created lazily and once, when create() first loads this nested class.
   */
  private static final class InstanceHolder {
    private static final EditPurchaseVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditPurchaseVm_HiltModules_KeyModule_ProvideFactory();
  }
}
