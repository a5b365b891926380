package com.erp.mobile.ui.units;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to bind
 *
 * com.erp.mobile.ui.units.UnitsVm
 */
public final class UnitsVm_HiltModules {
  private UnitsVm_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers UnitsVm as a key in the map; the true value only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(UnitsVm.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds UnitsVm into the ViewModel map under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UnitsVm.class)
    public abstract ViewModel binds(UnitsVm vm);
  }
}
