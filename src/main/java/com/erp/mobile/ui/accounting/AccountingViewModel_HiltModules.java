/*
 * Places AccountingViewModel in two maps keyed by its class, a boolean map and a ViewModel map, so
 * it can be found by class in either one.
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
 * com.erp.mobile.ui.accounting.AccountingViewModel
 */
public final class AccountingViewModel_HiltModules {
  /**
   * Serves only as a container for the two nested modules.
   */
  private AccountingViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountingViewModel.class)
    public static boolean provide() {
      // A constant true, so the map entry only marks the class as present.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps AccountingViewModel's class to the injected instance, typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AccountingViewModel.class)
    public abstract ViewModel binds(AccountingViewModel vm);
  }
}
