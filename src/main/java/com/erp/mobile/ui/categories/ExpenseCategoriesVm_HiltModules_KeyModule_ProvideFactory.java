/*
 * Exposes KeyModule's constant true for ExpenseCategoriesVm as a Dagger factory; get() boxes it
 * into a Boolean, and create() returns one shared instance.
 */
package com.erp.mobile.ui.categories;

import dagger.internal.Factory;

public final class ExpenseCategoriesVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExpenseCategoriesVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExpenseCategoriesVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building that instance until create() first runs, and the JVM's class
   * initialization makes this thread-safe.
   */
  private static final class InstanceHolder {
    private static final ExpenseCategoriesVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExpenseCategoriesVm_HiltModules_KeyModule_ProvideFactory();
  }
}
