/*
 * Turns EditSaleVm_HiltModules.KeyModule.provide() into a stateless Dagger Factory of Boolean that
 * always yields true.
 */
package com.erp.mobile.ui.edit;

import dagger.internal.Factory;

public final class EditSaleVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditSaleVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditSaleVm_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class loading builds this single INSTANCE once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final EditSaleVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditSaleVm_HiltModules_KeyModule_ProvideFactory();
  }
}
