/*
 * Registers PayOutstandingVm under its class key in two maps: BindsModule puts the injected view
 * model into a ViewModel map, and KeyModule puts true into a boolean map under the same key.
 */
package com.erp.mobile.ui.receipts;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PayOutstandingVm_HiltModules {
  private PayOutstandingVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PayOutstandingVm.class)
    public abstract ViewModel binds(PayOutstandingVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so this entry only marks that the class key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PayOutstandingVm.class)
    public static boolean provide() {
      return true;
    }
  }
}
