/*
 * Registers InventoryViewModel with Dagger under its class key in two maps: BindsModule adds the
 * injected instance to the ViewModel value map, and KeyModule adds true under that same key to a
 * boolean map.
 */
package com.erp.mobile.ui.sections;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InventoryViewModel_HiltModules {
  private InventoryViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InventoryViewModel.class)
    public abstract ViewModel binds(InventoryViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InventoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
