/*
 * Exposes the KeyModule's constant boolean for CashAccountsViewModel through one shared factory.
 * The holder class builds that instance on first use of create(), and get() returns provide()
 * boxed as Boolean.
 */
package com.erp.mobile.ui.accounting;

import dagger.internal.Factory;

public final class CashAccountsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CashAccountsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same object, set once when the holder class is initialized.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Forwards to the module, so the result is always true.
    return CashAccountsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CashAccountsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CashAccountsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
