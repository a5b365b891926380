/*
 * Registers ProductsViewModel with Hilt through two Dagger modules keyed by the same lazy class
 * key. One binds the instance as a ViewModel, and the other supplies a constant true.
 */
package com.erp.mobile.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductsViewModel_HiltModules {
  private ProductsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The lazy class key names the class as a string, so the map does not force ProductsViewModel
     * to load.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductsViewModel.class)
    public abstract ViewModel binds(ProductsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductsViewModel.class)
    public static boolean provide() {
      // Since this always returns true, only the presence of the key is meaningful.
      return true;
    }
  }
}
