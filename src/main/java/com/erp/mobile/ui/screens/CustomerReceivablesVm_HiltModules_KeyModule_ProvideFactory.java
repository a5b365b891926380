/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean. create() always returns one shared
 * instance, and get() boxes the delegated true.
 */
package com.erp.mobile.ui.screens;

import dagger.internal.Factory;

public final class CustomerReceivablesVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CustomerReceivablesVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CustomerReceivablesVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom builds INSTANCE only when this class is first loaded, and the JVM makes that
   * initialization thread-safe.
   */
  private static final class InstanceHolder {
    private static final CustomerReceivablesVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomerReceivablesVm_HiltModules_KeyModule_ProvideFactory();
  }
}
