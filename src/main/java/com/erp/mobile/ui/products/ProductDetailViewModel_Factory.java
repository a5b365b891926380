/*
 * Builds ProductDetailViewModel instances for Dagger from two providers, one for
 * ProductDetailRepository and one for ApiProvider. Each get() reads both providers and passes the
 * values, in constructor order, to newInstance, which calls the constructor.
 */
package com.erp.mobile.ui.products;

import com.erp.mobile.data.remote.ApiProvider;
import com.erp.mobile.data.repository.ProductDetailRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductDetailViewModel_Factory implements Factory<ProductDetailViewModel> {
  private final Provider<ProductDetailRepository> repoProvider;

  private final Provider<ApiProvider> apiProvider;

  public ProductDetailViewModel_Factory(Provider<ProductDetailRepository> repoProvider,
      Provider<ApiProvider> apiProvider) {
    this.repoProvider = repoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProductDetailViewModel get() {
    // The repository is fetched before the ApiProvider. Their order in this call must match the
    // parameter order of newInstance and the constructor.
    return newInstance(repoProvider.get(), apiProvider.get());
  }

  public static ProductDetailViewModel_Factory create(
      Provider<ProductDetailRepository> repoProvider, Provider<ApiProvider> apiProvider) {
    return new ProductDetailViewModel_Factory(repoProvider, apiProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies. Each call still creates a
   * new view model.
   */
  public static ProductDetailViewModel newInstance(ProductDetailRepository repo,
      ApiProvider apiProvider) {
    return new ProductDetailViewModel(repo, apiProvider);
  }
}
