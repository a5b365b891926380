/*
 * Adds SupplierReportDetailVm to two class-keyed maps: BindsModule maps the key to the injected
 * view model as a ViewModel, and KeyModule maps the same key to the constant true.
 */
package com.erp.mobile.ui.reports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupplierReportDetailVm_HiltModules {
  private SupplierReportDetailVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * There is no method body because the parameter already is a ViewModel, so the injected object
     * itself serves as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SupplierReportDetailVm.class)
    public abstract ViewModel binds(SupplierReportDetailVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupplierReportDetailVm.class)
    public static boolean provide() {
      return true;
    }
  }
}
