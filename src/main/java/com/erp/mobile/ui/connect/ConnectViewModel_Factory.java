/*
 * Builds ConnectViewModel for Dagger: get() pulls a SetupRepository from the stored provider and
 * passes it through newInstance to the constructor, while create() only wraps the provider it is
 * given.
 */
package com.erp.mobile.ui.connect;

import com.erp.mobile.data.repository.SetupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectViewModel_Factory implements Factory<ConnectViewModel> {
  private final Provider<SetupRepository> setupRepoProvider;

  public ConnectViewModel_Factory(Provider<SetupRepository> setupRepoProvider) {
    this.setupRepoProvider = setupRepoProvider;
  }

  @Override
  public ConnectViewModel get() {
    // The provider is asked again on every call, and each call constructs a fresh
    // ConnectViewModel; whether the repository is shared depends on how the provider was built.
    return newInstance(setupRepoProvider.get());
  }

  public static ConnectViewModel_Factory create(Provider<SetupRepository> setupRepoProvider) {
    return new ConnectViewModel_Factory(setupRepoProvider);
  }

  public static ConnectViewModel newInstance(SetupRepository setupRepo) {
    return new ConnectViewModel(setupRepo);
  }
}
