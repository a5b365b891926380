package com.erp.mobile.ui.tasks;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to bind
 *
 * com.erp.mobile.ui.tasks.TaskDetailVm
 */
public final class TaskDetailVm_HiltModules {
  private TaskDetailVm_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers TaskDetailVm as a key in the map; the true value only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TaskDetailVm.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds TaskDetailVm into the ViewModel map under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TaskDetailVm.class)
    public abstract ViewModel binds(TaskDetailVm vm);
  }
}
