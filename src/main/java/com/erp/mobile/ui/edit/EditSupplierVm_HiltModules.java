/*
 * Places EditSupplierVm in two Dagger maps keyed by its class. BindsModule contributes the
 * instance as a ViewModel, and KeyModule contributes true.
 */
package com.erp.mobile.ui.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditSupplierVm_HiltModules {
  private EditSupplierVm_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(EditSupplierVm.class)
    public abstract ViewModel binds(EditSupplierVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Because it is static, it returns true without Dagger needing a KeyModule instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EditSupplierVm.class)
    public static boolean provide() {
      return true;
    }
  }
}
