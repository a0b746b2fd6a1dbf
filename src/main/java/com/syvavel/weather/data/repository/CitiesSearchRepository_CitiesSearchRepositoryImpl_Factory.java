package com.syvavel.weather.data.repository;

import dagger.internal.Factory;

import com.syvavel.weather.core.base.ConnectivityChecker;
import com.syvavel.weather.data.remote.SearchCitiesService;

public final class CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory
    implements Factory<CitiesSearchRepository.CitiesSearchRepositoryImpl> {
  /**
   * Supplies the ConnectivityChecker, passed first to the repository constructor.
   */
  private final javax.inject.Provider<ConnectivityChecker> coreProvider;

  /**
   * Despite its name, this supplies the SearchCitiesService from the remote package, passed
   * second.
   */
  private final javax.inject.Provider<SearchCitiesService> localProvider;

  public CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory(javax.inject.Provider<ConnectivityChecker> coreProvider, javax.inject.Provider<SearchCitiesService> localProvider) {
    this.coreProvider = coreProvider;
    this.localProvider = localProvider;
  }

  @Override
  public CitiesSearchRepository.CitiesSearchRepositoryImpl get() {
    // Both dependencies are fetched anew on every call.
    return new CitiesSearchRepository.CitiesSearchRepositoryImpl(coreProvider.get(), localProvider.get());
  }

  public static CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory create(javax.inject.Provider<ConnectivityChecker> coreProvider, javax.inject.Provider<SearchCitiesService> localProvider) {
    return new CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory(coreProvider, localProvider);
  }
}
