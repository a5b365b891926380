/*
 * Registers EditSaleVm under its class key in two Dagger maps. BindsModule adds it as a ViewModel,
 * and KeyModule adds the value true.
 */
package com.erp.mobile.ui.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditSaleVm_HiltModules {
  private EditSaleVm_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(EditSaleVm.class)
    public abstract ViewModel binds(EditSaleVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Static provider method, so Dagger can call it without a KeyModule instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EditSaleVm.class)
    public static boolean provide() {
      return true;
    }
  }
}
