/*
 * Wraps EditCustomerVm_HiltModules.KeyModule.provide() as a stateless Dagger Factory of Boolean,
 * and get() boxes its true result.
 */
package com.erp.mobile.ui.edit;

import dagger.internal.Factory;

public final class EditCustomerVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditCustomerVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditCustomerVm_HiltModules.KeyModule.provide();
  }

  /**
   * The single shared instance is built the first time create() runs, once only, through JVM class
   * initialization of this holder.
   */
  private static final class InstanceHolder {
    private static final EditCustomerVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditCustomerVm_HiltModules_KeyModule_ProvideFactory();
  }
}
