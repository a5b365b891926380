/*
 * Builds ProductsViewModel instances for Dagger. The factory stores a ProductRepository provider
 * and an ApiProvider provider, and each get() draws one value from each and forwards both through
 * newInstance to the constructor.
 */
package com.erp.mobile.ui.products;

import com.erp.mobile.data.remote.ApiProvider;
import com.erp.mobile.data.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductsViewModel_Factory implements Factory<ProductsViewModel> {
  private final Provider<ProductRepository> repoProvider;

  private final Provider<ApiProvider> apiProvider;

  public ProductsViewModel_Factory(Provider<ProductRepository> repoProvider,
      Provider<ApiProvider> apiProvider) {
    this.repoProvider = repoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProductsViewModel get() {
    // Both providers are consulted on every call, repository first. Argument order here has to
    // match newInstance's parameters.
    return newInstance(repoProvider.get(), apiProvider.get());
  }

  public static ProductsViewModel_Factory create(Provider<ProductRepository> repoProvider,
      Provider<ApiProvider> apiProvider) {
    return new ProductsViewModel_Factory(repoProvider, apiProvider);
  }

  /**
   * Usable without providers when both dependencies are already at hand. It returns a fresh view
   * model each time.
   */
  public static ProductsViewModel newInstance(ProductRepository repo, ApiProvider apiProvider) {
    return new ProductsViewModel(repo, apiProvider);
  }
}
