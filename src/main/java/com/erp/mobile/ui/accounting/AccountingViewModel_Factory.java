/*
 * Builds an AccountingViewModel from an AccountingRepository. get() takes the repository from the
 * stored provider and passes it to newInstance, which calls the constructor, so every call yields
 * a new view model.
 */
package com.erp.mobile.ui.accounting;

import com.erp.mobile.data.repository.AccountingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountingViewModel_Factory implements Factory<AccountingViewModel> {
  private final Provider<AccountingRepository> repoProvider;

  public AccountingViewModel_Factory(Provider<AccountingRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public AccountingViewModel get() {
    // The repository is obtained only at this point, never when the factory is created.
    return newInstance(repoProvider.get());
  }

  public static AccountingViewModel_Factory create(Provider<AccountingRepository> repoProvider) {
    return new AccountingViewModel_Factory(repoProvider);
  }

  /**
   * Usable without a provider when the caller already has a repository.
   */
  public static AccountingViewModel newInstance(AccountingRepository repo) {
    return new AccountingViewModel(repo);
  }
}
