/*
 * Exposes KeyModule's constant true for CreateSaleVm as a Dagger factory; get() boxes it into a
 * Boolean, and create() returns one shared instance.
 */
package com.erp.mobile.ui.create;

import dagger.internal.Factory;

public final class CreateSaleVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateSaleVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateSaleVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds that instance lazily, and class initialization makes this thread-safe.
   */
  private static final class InstanceHolder {
    private static final CreateSaleVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateSaleVm_HiltModules_KeyModule_ProvideFactory();
  }
}
