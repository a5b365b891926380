package com.erp.mobile.ui.revisions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to bind
 *
 * com.erp.mobile.ui.revisions.RevisionViewerVm
 */
public final class RevisionViewerVm_HiltModules {
  private RevisionViewerVm_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers RevisionViewerVm as a key in the map; the true value only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RevisionViewerVm.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds RevisionViewerVm into the ViewModel map under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RevisionViewerVm.class)
    public abstract ViewModel binds(RevisionViewerVm vm);
  }
}
