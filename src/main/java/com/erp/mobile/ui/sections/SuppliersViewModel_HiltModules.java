/*
 * Registers SuppliersViewModel with Dagger under its class key in two maps: BindsModule supplies
 * the injected instance as a ViewModel value, and KeyModule supplies true under the matching key
 * to a boolean map.
 */
package com.erp.mobile.ui.sections;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SuppliersViewModel_HiltModules {
  private SuppliersViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SuppliersViewModel.class)
    public abstract ViewModel binds(SuppliersViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SuppliersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
