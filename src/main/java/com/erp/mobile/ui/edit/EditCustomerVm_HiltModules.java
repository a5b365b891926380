/*
 * Registers EditCustomerVm under its class key in two Dagger maps. BindsModule contributes the
 * view model as a ViewModel, and KeyModule contributes the value true.
 */
package com.erp.mobile.ui.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditCustomerVm_HiltModules {
  private EditCustomerVm_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(EditCustomerVm.class)
    public abstract ViewModel binds(EditCustomerVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * A static provider needs no module instance, so the private constructor never has to run.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EditCustomerVm.class)
    public static boolean provide() {
      return true;
    }
  }
}
