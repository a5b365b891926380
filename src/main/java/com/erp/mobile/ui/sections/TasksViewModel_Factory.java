/*
 * Creates TasksViewModel instances for Dagger from two stored providers, one for TaskRepository
 * and one for ApiProvider; create and the constructor only keep them, and newInstance calls the
 * view model constructor directly.
 */
package com.erp.mobile.ui.sections;

import com.erp.mobile.data.remote.ApiProvider;
import com.erp.mobile.data.repository.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TasksViewModel_Factory implements Factory<TasksViewModel> {
  private final Provider<TaskRepository> repoProvider;

  private final Provider<ApiProvider> apiProvider;

  public TasksViewModel_Factory(Provider<TaskRepository> repoProvider,
      Provider<ApiProvider> apiProvider) {
    this.repoProvider = repoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public TasksViewModel get() {
    // Both providers are asked on every call, repository first, matching the constructor's
    // parameter order.
    return newInstance(repoProvider.get(), apiProvider.get());
  }

  public static TasksViewModel_Factory create(Provider<TaskRepository> repoProvider,
      Provider<ApiProvider> apiProvider) {
    return new TasksViewModel_Factory(repoProvider, apiProvider);
  }

  public static TasksViewModel newInstance(TaskRepository repo, ApiProvider apiProvider) {
    return new TasksViewModel(repo, apiProvider);
  }
}
