/*
 * Creates ExpensesViewModel instances for Dagger; create and the constructor only keep the
 * repository provider, and newInstance invokes the view model constructor directly.
 */
package com.erp.mobile.ui.sections;

import com.erp.mobile.data.repository.ExpenseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpensesViewModel_Factory implements Factory<ExpensesViewModel> {
  private final Provider<ExpenseRepository> repoProvider;

  public ExpensesViewModel_Factory(Provider<ExpenseRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ExpensesViewModel get() {
    // Each call asks the provider afresh, so every view model gets the ExpenseRepository it
    // returns at that moment.
    return newInstance(repoProvider.get());
  }

  public static ExpensesViewModel_Factory create(Provider<ExpenseRepository> repoProvider) {
    return new ExpensesViewModel_Factory(repoProvider);
  }

  public static ExpensesViewModel newInstance(ExpenseRepository repo) {
    return new ExpensesViewModel(repo);
  }
}
