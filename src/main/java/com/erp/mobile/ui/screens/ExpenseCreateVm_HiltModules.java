/*
 * Puts ExpenseCreateVm into Hilt's view model maps under a class key. BindsModule maps the key to
 * the instance, seen as a ViewModel. KeyModule maps the same key to true.
 */
package com.erp.mobile.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExpenseCreateVm_HiltModules {
  private ExpenseCreateVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExpenseCreateVm.class)
    public abstract ViewModel binds(ExpenseCreateVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExpenseCreateVm.class)
    public static boolean provide() {
      // Only the key matters; true is a fixed placeholder value.
      return true;
    }
  }
}
