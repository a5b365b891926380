/*
 * Exposes KeyModule's constant true for CategoriesVm as a Dagger factory; get() boxes it into a
 * Boolean, and create() returns one shared instance.
 */
package com.erp.mobile.ui.categories;

import dagger.internal.Factory;

public final class CategoriesVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CategoriesVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoriesVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds that instance lazily, and the JVM's class initialization makes this
   * thread-safe.
   */
  private static final class InstanceHolder {
    private static final CategoriesVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoriesVm_HiltModules_KeyModule_ProvideFactory();
  }
}
