/*
 * Registers ProductDetailViewModel with Hilt. BindsModule places the instance into a ViewModel map
 * under a lazy class key, and KeyModule adds a constant true entry under the same key.
 */
package com.erp.mobile.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductDetailViewModel_HiltModules {
  private ProductDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds maps the injectable class straight into the ViewModel map with no provider body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductDetailViewModel.class)
    public abstract ViewModel binds(ProductDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductDetailViewModel.class)
    public static boolean provide() {
      // The value is always true, so the entry marks the class only by its key.
      return true;
    }
  }
}
