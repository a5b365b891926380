/*
 * Registers CustomerReceivablesVm with Hilt's view model lookup. BindsModule adds the injected
 * instance, typed as ViewModel, to a map keyed by its class. KeyModule puts true under the same
 * class key in a boolean map.
 */
package com.erp.mobile.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomerReceivablesVm_HiltModules {
  private CustomerReceivablesVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CustomerReceivablesVm.class)
    public abstract ViewModel binds(CustomerReceivablesVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomerReceivablesVm.class)
    public static boolean provide() {
      // The constant value carries no data; the class key it is stored under is what the map
      // records.
      return true;
    }
  }
}
