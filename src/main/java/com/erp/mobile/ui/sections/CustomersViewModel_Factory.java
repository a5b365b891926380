/*
 * Creates CustomersViewModel instances for Dagger; create and the constructor only store the
 * repository provider, and newInstance calls the view model constructor directly.
 */
package com.erp.mobile.ui.sections;

import com.erp.mobile.data.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomersViewModel_Factory implements Factory<CustomersViewModel> {
  private final Provider<CustomerRepository> repoProvider;

  public CustomersViewModel_Factory(Provider<CustomerRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CustomersViewModel get() {
    // The provider is asked again on every call, so each new view model receives whatever
    // repository it returns then.
    return newInstance(repoProvider.get());
  }

  public static CustomersViewModel_Factory create(Provider<CustomerRepository> repoProvider) {
    return new CustomersViewModel_Factory(repoProvider);
  }

  public static CustomersViewModel newInstance(CustomerRepository repo) {
    return new CustomersViewModel(repo);
  }
}
