/*
 * Registers CreatePurchaseVm in two Dagger map multibindings keyed by its class: BindsModule maps
 * the class to the instance typed as ViewModel, and KeyModule maps the same class to true.
 */
package com.erp.mobile.ui.create;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreatePurchaseVm_HiltModules {
  private CreatePurchaseVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreatePurchaseVm.class)
    public abstract ViewModel binds(CreatePurchaseVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreatePurchaseVm.class)
    public static boolean provide() {
      // Fixed true, so the map entry carries its meaning through the key alone, and the value
      // never varies.
      return true;
    }
  }
}
