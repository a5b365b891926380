/*
 * Registers CustomerReportDetailVm under one class key in two maps: BindsModule binds the injected
 * instance as a ViewModel, and KeyModule maps that same key to the constant true.
 */
package com.erp.mobile.ui.reports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomerReportDetailVm_HiltModules {
  private CustomerReportDetailVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body; the parameter's ViewModel supertype is what lets the
     * instance be reused as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CustomerReportDetailVm.class)
    public abstract ViewModel binds(CustomerReportDetailVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomerReportDetailVm.class)
    public static boolean provide() {
      return true;
    }
  }
}
