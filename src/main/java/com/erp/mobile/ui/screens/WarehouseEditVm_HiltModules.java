/*
 * Puts WarehouseEditVm into Hilt's view model maps. BindsModule maps its class key to the injected
 * instance as a ViewModel. KeyModule maps that same key to true.
 */
package com.erp.mobile.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WarehouseEditVm_HiltModules {
  private WarehouseEditVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WarehouseEditVm.class)
    public abstract ViewModel binds(WarehouseEditVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WarehouseEditVm.class)
    public static boolean provide() {
      // The value never varies; the entry's key is what marks the class.
      return true;
    }
  }
}
