/*
 * Builds EmployeeViewModel instances for Dagger. The factory keeps a provider of
 * EmployeeRepository, and each get() asks that provider for a repository and passes it to the
 * constructor through newInstance.
 */
package com.erp.mobile.ui.employees;

import com.erp.mobile.data.repository.EmployeeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeeViewModel_Factory implements Factory<EmployeeViewModel> {
  private final Provider<EmployeeRepository> repoProvider;

  public EmployeeViewModel_Factory(Provider<EmployeeRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public EmployeeViewModel get() {
    // Every call builds a new view model. Whether the repository is shared between view models is
    // decided by the provider, not here.
    return newInstance(repoProvider.get());
  }

  public static EmployeeViewModel_Factory create(Provider<EmployeeRepository> repoProvider) {
    return new EmployeeViewModel_Factory(repoProvider);
  }

  public static EmployeeViewModel newInstance(EmployeeRepository repo) {
    return new EmployeeViewModel(repo);
  }
}
