/*
 * Produces CitiesSearchRepositoryImpl objects from two providers: a ConnectivityChecker and a
 * SearchCitiesService. Only the providers are kept, so each get() yields a separate repository.
 * Whether the two dependencies are shared between repositories depends on what the providers
 * return.
 */
package com.syvavel.weather.data.repository;

import dagger.internal.Factory;

import com.syvavel.weather.core.base.ConnectivityChecker;
import com.syvavel.weather.data.remote.SearchCitiesService;

public final class CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory
    implements Factory<CitiesSearchRepository.CitiesSearchRepositoryImpl> {
  /**
   * Supplies the ConnectivityChecker, passed first to the repository constructor.
   */
  private final javax.inject.Provider<ConnectivityChecker> networkHandlerProvider;

  /**
   * Supplies the SearchCitiesService from the remote package, passed second.
   */
  private final javax.inject.Provider<SearchCitiesService> searchCitiesServiceProvider;

  /**
   * The providers are only stored here; neither is called until get().
   */
  public CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory(javax.inject.Provider<ConnectivityChecker> networkHandlerProvider, javax.inject.Provider<SearchCitiesService> searchCitiesServiceProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.searchCitiesServiceProvider = searchCitiesServiceProvider;
  }

  @Override
  public CitiesSearchRepository.CitiesSearchRepositoryImpl get() {
    // Both dependencies are fetched anew on every call.
    return new CitiesSearchRepository.CitiesSearchRepositoryImpl(networkHandlerProvider.get(), searchCitiesServiceProvider.get());
  }

  /**
   * Builds the same factory as the constructor and takes the providers in the same order.
   */
  public static CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory create(javax.inject.Provider<ConnectivityChecker> networkHandlerProvider, javax.inject.Provider<SearchCitiesService> searchCitiesServiceProvider) {
    return new CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory(networkHandlerProvider, searchCitiesServiceProvider);
  }
}
