/*
 * Builds ReportsViewModel from a ReportRepository instead of an ApiProvider: get resolves the
 * repository from the held provider and passes it to the constructor, returning a new view model
 * each call.
 */
package com.erp.mobile.ui.reports;

import com.erp.mobile.data.repository.ReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<ReportRepository> repoProvider;

  public ReportsViewModel_Factory(Provider<ReportRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  /**
   * Calling repoProvider.get here, not in the constructor, lets the factory exist before any
   * repository can be built.
   */
  @Override
  public ReportsViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static ReportsViewModel_Factory create(Provider<ReportRepository> repoProvider) {
    return new ReportsViewModel_Factory(repoProvider);
  }

  public static ReportsViewModel newInstance(ReportRepository repo) {
    return new ReportsViewModel(repo);
  }
}
