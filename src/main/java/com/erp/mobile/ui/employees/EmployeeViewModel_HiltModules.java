/*
 * Registers EmployeeViewModel with Hilt through two Dagger modules. BindsModule puts the instance
 * into a ViewModel map keyed by its class. KeyModule adds a true entry under the same lazy class
 * key.
 */
package com.erp.mobile.ui.employees;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmployeeViewModel_HiltModules {
  private EmployeeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keys the entry by class name, so the map can be built without loading
     * EmployeeViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EmployeeViewModel.class)
    public abstract ViewModel binds(EmployeeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmployeeViewModel.class)
    public static boolean provide() {
      // The value is always true, so only the presence of the key carries meaning.
      return true;
    }
  }
}
