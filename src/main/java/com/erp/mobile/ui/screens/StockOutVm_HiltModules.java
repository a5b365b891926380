/*
 * Adds StockOutVm to Hilt's view model map and its boolean key map. Both entries use the same
 * lazily resolved class key: BindsModule maps it to the instance as a ViewModel, and KeyModule
 * maps it to true.
 */
package com.erp.mobile.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StockOutVm_HiltModules {
  private StockOutVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StockOutVm.class)
    public abstract ViewModel binds(StockOutVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StockOutVm.class)
    public static boolean provide() {
      // The value is fixed; the map entry's key carries the meaning.
      return true;
    }
  }
}
