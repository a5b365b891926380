/*
 * Registers CashAccountsViewModel under its own class key in two maps. A constant boolean goes
 * into one and the instance, typed as ViewModel, goes into the other.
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
 * com.erp.mobile.ui.accounting.CashAccountsViewModel
 */
public final class CashAccountsViewModel_HiltModules {
  /**
   * Never instantiated, since only the nested modules carry bindings.
   */
  private CashAccountsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CashAccountsViewModel.class)
    public static boolean provide() {
      // Only the key matters here, because the value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A lookup by CashAccountsViewModel's class in the ViewModel map yields the injected instance.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CashAccountsViewModel.class)
    public abstract ViewModel binds(CashAccountsViewModel vm);
  }
}
