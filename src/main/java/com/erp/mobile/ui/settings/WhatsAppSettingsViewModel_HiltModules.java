package com.erp.mobile.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated module to bind
 *
 * com.erp.mobile.ui.settings.WhatsAppSettingsViewModel
 */
public final class WhatsAppSettingsViewModel_HiltModules {
  private WhatsAppSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers WhatsAppSettingsViewModel as a key in the map; the true value only marks that the key is
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(WhatsAppSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds WhatsAppSettingsViewModel into the ViewModel map under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WhatsAppSettingsViewModel.class)
    public abstract ViewModel binds(WhatsAppSettingsViewModel vm);
  }
}
