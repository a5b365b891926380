package com.erp.mobile.ui.tasks;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to bind
 *
 * com.erp.mobile.ui.tasks.TaskCreateVm
 */
public final class TaskCreateVm_HiltModules {
  private TaskCreateVm_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers TaskCreateVm as a key in the map; the true value only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TaskCreateVm.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds TaskCreateVm into the ViewModel map under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TaskCreateVm.class)
    public abstract ViewModel binds(TaskCreateVm vm);
  }
}
