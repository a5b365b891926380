/*
 * Adds EditPurchaseVm to two Dagger maps keyed by its class. BindsModule supplies the instance as
 * a ViewModel, and KeyModule supplies true.
 */
package com.erp.mobile.ui.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditPurchaseVm_HiltModules {
  private EditPurchaseVm_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(EditPurchaseVm.class)
    public abstract ViewModel binds(EditPurchaseVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Static and free of dependencies, so it yields true without needing a KeyModule object.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EditPurchaseVm.class)
    public static boolean provide() {
      return true;
    }
  }
}
