/*
 * Builds an AppViewModel from four dependencies: an AuthRepository, a SetupRepository, a
 * TokenStore and a ProductDao. The factory holds one provider for each and, on every get(), asks
 * all four for a value and hands them to newInstance. create() and the constructor do the same
 * thing, and newInstance lets code that already holds the four objects skip the providers.
 */
package com.erp.mobile.ui;

import com.erp.mobile.data.local.TokenStore;
import com.erp.mobile.data.local.dao.ProductDao;
import com.erp.mobile.data.repository.AuthRepository;
import com.erp.mobile.data.repository.SetupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no AppViewModel itself, so each get() returns a fresh view model.
 */
public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<SetupRepository> setupRepoProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<ProductDao> productDaoProvider;

  /**
   * The providers are only stored here, and none is queried until get() runs.
   */
  public AppViewModel_Factory(Provider<AuthRepository> authRepoProvider,
      Provider<SetupRepository> setupRepoProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<ProductDao> productDaoProvider) {
    this.authRepoProvider = authRepoProvider;
    this.setupRepoProvider = setupRepoProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.productDaoProvider = productDaoProvider;
  }

  @Override
  public AppViewModel get() {
    // Providers are queried in constructor-argument order: auth, setup, token store, then product
    // DAO. If a provider fails, the ones after it are not called.
    return newInstance(authRepoProvider.get(), setupRepoProvider.get(), tokenStoreProvider.get(), productDaoProvider.get());
  }

  public static AppViewModel_Factory create(Provider<AuthRepository> authRepoProvider,
      Provider<SetupRepository> setupRepoProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<ProductDao> productDaoProvider) {
    return new AppViewModel_Factory(authRepoProvider, setupRepoProvider, tokenStoreProvider, productDaoProvider);
  }

  /**
   * The argument order must match the AppViewModel constructor, since the two repositories and the
   * two stores have distinct types but are passed by position.
   */
  public static AppViewModel newInstance(AuthRepository authRepo, SetupRepository setupRepo,
      TokenStore tokenStore, ProductDao productDao) {
    return new AppViewModel(authRepo, setupRepo, tokenStore, productDao);
  }
}
