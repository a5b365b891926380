/*
 * Places EditProductVm in two Dagger maps under its class key. BindsModule exposes it as a
 * ViewModel, and KeyModule maps that key to true.
 */
package com.erp.mobile.ui.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditProductVm_HiltModules {
  private EditProductVm_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(EditProductVm.class)
    public abstract ViewModel binds(EditProductVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * It is static, so Dagger calls it without constructing KeyModule.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EditProductVm.class)
    public static boolean provide() {
      return true;
    }
  }
}
