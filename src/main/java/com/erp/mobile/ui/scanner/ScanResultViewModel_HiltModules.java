package com.erp.mobile.ui.scanner;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to bind
 *
 * com.erp.mobile.ui.scanner.ScanResultViewModel
 */
public final class ScanResultViewModel_HiltModules {
  private ScanResultViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers ScanResultViewModel as a key in the map; the true value only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ScanResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds ScanResultViewModel into the ViewModel map under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ScanResultViewModel.class)
    public abstract ViewModel binds(ScanResultViewModel vm);
  }
}
