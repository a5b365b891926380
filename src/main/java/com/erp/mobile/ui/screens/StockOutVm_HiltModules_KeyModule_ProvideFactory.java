/*
 * Presents the StockOutVm key entry as a Dagger Factory of Boolean. A single shared instance comes
 * from create(), and get() delegates through provide() to KeyModule.provide().
 */
package com.erp.mobile.ui.screens;

import dagger.internal.Factory;

public final class StockOutVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StockOutVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StockOutVm_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created lazily and safely by JVM class initialization the first time create()
   * runs.
   */
  private static final class InstanceHolder {
    private static final StockOutVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new StockOutVm_HiltModules_KeyModule_ProvideFactory();
  }
}
