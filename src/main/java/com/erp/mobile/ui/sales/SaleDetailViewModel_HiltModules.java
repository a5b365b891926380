package com.erp.mobile.ui.sales;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to bind
 *
 * com.erp.mobile.ui.sales.SaleDetailViewModel
 */
public final class SaleDetailViewModel_HiltModules {
  private SaleDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers SaleDetailViewModel as a key in the map; the true value only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SaleDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds SaleDetailViewModel into the ViewModel map under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SaleDetailViewModel.class)
    public abstract ViewModel binds(SaleDetailViewModel vm);
  }
}
