/*
 * Wraps KeyModule's boolean for ExpensesViewModel in a Dagger Factory, where get boxes the true
 * returned by provide.
 */
package com.erp.mobile.ui.sections;

import dagger.internal.Factory;

public final class ExpensesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExpensesViewModel_HiltModules_KeyModule_ProvideFactory create(  ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExpensesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This single shared instance is built by the JVM on the first create call that touches the
   * holder.
   */
  private static final class InstanceHolder {
    private static final ExpensesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExpensesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
