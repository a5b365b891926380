/*
 * Exposes KeyModule's constant true for CreateCustomerVm as a Dagger factory; get() boxes it into
 * a Boolean, and create() returns one shared instance.
 */
package com.erp.mobile.ui.create;

import dagger.internal.Factory;

public final class CreateCustomerVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateCustomerVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateCustomerVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building that instance until create() first runs, and class
   * initialization makes this thread-safe.
   */
  private static final class InstanceHolder {
    private static final CreateCustomerVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateCustomerVm_HiltModules_KeyModule_ProvideFactory();
  }
}
