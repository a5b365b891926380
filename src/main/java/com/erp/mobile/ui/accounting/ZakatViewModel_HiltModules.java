/*
 * Registers ZakatViewModel under its class key in a boolean map and in a ViewModel map. Both
 * entries share that key, and the boolean entry holds a fixed value.
 */
package com.erp.mobile.ui.accounting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to bind
 *
 * com.erp.mobile.ui.accounting.ZakatViewModel
 */
public final class ZakatViewModel_HiltModules {
  /**
   * Only a holder for the nested modules, so it has no instances.
   */
  private ZakatViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ZakatViewModel.class)
    public static boolean provide() {
      // Always true, leaving the key as the only meaningful part of the entry.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps ZakatViewModel's class to the injected instance as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ZakatViewModel.class)
    public abstract ViewModel binds(ZakatViewModel vm);
  }
}
