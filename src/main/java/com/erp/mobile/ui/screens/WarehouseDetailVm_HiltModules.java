/*
 * Registers WarehouseDetailVm with Hilt under a lazily resolved class key. BindsModule maps that
 * key to the injected instance, upcast to ViewModel. KeyModule maps the same key to true in a
 * boolean map.
 */
package com.erp.mobile.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WarehouseDetailVm_HiltModules {
  private WarehouseDetailVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WarehouseDetailVm.class)
    public abstract ViewModel binds(WarehouseDetailVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WarehouseDetailVm.class)
    public static boolean provide() {
      // Fixed true; presence of the class key is the information recorded.
      return true;
    }
  }
}
