/*
 * Registers StockInVm in Hilt's maps keyed lazily by its class. BindsModule contributes the
 * instance as a ViewModel, and KeyModule contributes true under the identical key.
 */
package com.erp.mobile.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StockInVm_HiltModules {
  private StockInVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StockInVm.class)
    public abstract ViewModel binds(StockInVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StockInVm.class)
    public static boolean provide() {
      // A constant marker value; the key it sits under is what records the class.
      return true;
    }
  }
}
