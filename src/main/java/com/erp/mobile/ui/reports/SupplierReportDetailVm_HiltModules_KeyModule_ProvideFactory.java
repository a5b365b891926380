/*
 * Wraps KeyModule.provide for SupplierReportDetailVm in a stateless Boolean factory that always
 * returns true; create reuses a single instance held in a nested class.
 */
package com.erp.mobile.ui.reports;

import dagger.internal.Factory;

public final class SupplierReportDetailVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupplierReportDetailVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupplierReportDetailVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building INSTANCE until create is first called, and JVM class initialisation
   * ensures it is built once even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final SupplierReportDetailVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupplierReportDetailVm_HiltModules_KeyModule_ProvideFactory();
  }
}
