package com.erp.mobile.ui.revisions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to bind
 *
 * com.erp.mobile.ui.revisions.RevisionListVm
 */
public final class RevisionListVm_HiltModules {
  private RevisionListVm_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers RevisionListVm as a key in the map; the true value only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RevisionListVm.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds RevisionListVm into the ViewModel map under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RevisionListVm.class)
    public abstract ViewModel binds(RevisionListVm vm);
  }
}
