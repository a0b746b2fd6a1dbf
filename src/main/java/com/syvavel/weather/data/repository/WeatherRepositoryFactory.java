package com.syvavel.weather.data.repository;

import a.a.d_2;

import com.syvavel.weather.core.base.ConnectivityChecker;
import com.syvavel.weather.data.remote.SearchCitiesService;

public final class WeatherRepositoryFactory
    implements d_2<CitiesSearchRepository.CitiesSearchRepositoryImpl> {
  /**
   * Supplies the ConnectivityChecker, passed first to the repository constructor.
   */
  private final javax.a.a_2<ConnectivityChecker> coreProvider;

  /**
   * Despite its name, this supplies the SearchCitiesService from the remote package, passed
   * second.
   */
  private final javax.a.a_2<SearchCitiesService> localProvider;

  public WeatherRepositoryFactory(javax.a.a_2<ConnectivityChecker> coreProvider, javax.a.a_2<SearchCitiesService> localProvider) {
    this.coreProvider = coreProvider;
    this.localProvider = localProvider;
  }

  @Override
  public CitiesSearchRepository.CitiesSearchRepositoryImpl get() {
    // Both dependencies are fetched anew on every call.
    return new CitiesSearchRepository.CitiesSearchRepositoryImpl(coreProvider.get(), localProvider.get());
  }

  public static WeatherRepositoryFactory create(javax.a.a_2<ConnectivityChecker> coreProvider, javax.a.a_2<SearchCitiesService> localProvider) {
    return new WeatherRepositoryFactory(coreProvider, localProvider);
  }
}
