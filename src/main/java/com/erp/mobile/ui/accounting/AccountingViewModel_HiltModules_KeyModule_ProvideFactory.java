/*
 * Serves the constant boolean from AccountingViewModel_HiltModules.KeyModule as a shared factory.
 * The nested holder creates one instance the first time create() is called, and get() boxes the
 * value that provide() returns.
 */
package com.erp.mobile.ui.accounting;

import dagger.internal.Factory;

public final class AccountingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The same instance is returned on every call because the holder's field is set once during
    // class initialization.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the module, so this always yields true.
    return AccountingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AccountingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
