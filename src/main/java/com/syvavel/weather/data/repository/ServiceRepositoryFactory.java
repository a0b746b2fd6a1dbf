package com.syvavel.weather.data.repository;

import a.a.d_2;

import com.syvavel.weather.core.base.ConnectivityChecker;
import com.syvavel.weather.data.remote.WeatherClient;

/**
 * Each get() builds a new WeatherRemoteDataSource.Impl, reading both providers at call time.
 */
public final class ServiceRepositoryFactory
    implements d_2<WeatherRemoteDataSource.Impl> {
  private final javax.a.a_2<ConnectivityChecker> coreProvider;

  private final javax.a.a_2<WeatherClient> serviceProvider;

  public ServiceRepositoryFactory(javax.a.a_2<ConnectivityChecker> coreProvider, javax.a.a_2<WeatherClient> serviceProvider) {
    this.coreProvider = coreProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public WeatherRemoteDataSource.Impl get() {
    // Argument order follows the Impl constructor: connectivity checker first, then the
    // WeatherClient.
    return new WeatherRemoteDataSource.Impl(coreProvider.get(), serviceProvider.get());
  }

  public static ServiceRepositoryFactory create(javax.a.a_2<ConnectivityChecker> coreProvider, javax.a.a_2<WeatherClient> serviceProvider) {
    return new ServiceRepositoryFactory(coreProvider, serviceProvider);
  }
}
