/*
 * Supplies WeatherRemoteDataSource.Impl objects by combining a connectivity checker and a
 * WeatherClient from two providers. The providers are held for the factory's lifetime.
 */
package com.syvavel.weather.data.repository;

import dagger.internal.Factory;

import com.syvavel.weather.core.base.ConnectivityChecker;
import com.syvavel.weather.data.remote.WeatherClient;

/**
 * Each get() builds a new WeatherRemoteDataSource.Impl, reading both providers at call time.
 */
public final class WeatherRemoteDataSource_Impl_Factory
    implements Factory<WeatherRemoteDataSource.Impl> {
  /**
   * Yields the first constructor argument.
   */
  private final javax.inject.Provider<ConnectivityChecker> networkHandlerProvider;

  /**
   * Yields the second constructor argument. The two provider types differ, so passing them in the
   * wrong order does not compile.
   */
  private final javax.inject.Provider<WeatherClient> serviceProvider;

  /**
   * Stores the providers only; nothing is resolved until get().
   */
  public WeatherRemoteDataSource_Impl_Factory(javax.inject.Provider<ConnectivityChecker> networkHandlerProvider, javax.inject.Provider<WeatherClient> serviceProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public WeatherRemoteDataSource.Impl get() {
    // Argument order follows the Impl constructor: connectivity checker first, then the
    // WeatherClient.
    return new WeatherRemoteDataSource.Impl(networkHandlerProvider.get(), serviceProvider.get());
  }

  /**
   * Static form of the constructor, taking the providers in the same order.
   */
  public static WeatherRemoteDataSource_Impl_Factory create(javax.inject.Provider<ConnectivityChecker> networkHandlerProvider, javax.inject.Provider<WeatherClient> serviceProvider) {
    return new WeatherRemoteDataSource_Impl_Factory(networkHandlerProvider, serviceProvider);
  }
}
