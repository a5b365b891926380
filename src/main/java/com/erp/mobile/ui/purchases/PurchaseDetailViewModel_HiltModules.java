/*
 * Registers PurchaseDetailViewModel with Hilt. BindsModule maps the instance into the ViewModel
 * map under a lazy class key, and KeyModule maps a constant true under that same key.
 */
package com.erp.mobile.ui.purchases;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchaseDetailViewModel_HiltModules {
  private PurchaseDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds lets Dagger use the injectable PurchaseDetailViewModel directly as the ViewModel
     * value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PurchaseDetailViewModel.class)
    public abstract ViewModel binds(PurchaseDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PurchaseDetailViewModel.class)
    public static boolean provide() {
      // The returned true never varies, so the key alone marks the class as present.
      return true;
    }
  }
}
