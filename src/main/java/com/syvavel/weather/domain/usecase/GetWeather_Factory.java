/*
 * Supplies GetWeather objects to Dagger. Unlike the other factories here, it is built on a
 * WeatherRemoteDataSource drawn from the stored provider.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.WeatherRemoteDataSource;

import javax.inject.Provider;

public final class GetWeather_Factory implements Factory<GetWeather> {
  private final Provider<WeatherRemoteDataSource> repositoryProvider;

  public GetWeather_Factory(Provider<WeatherRemoteDataSource> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetWeather get() {
    // A remote data source is requested from the provider on every call, and newInstance wraps it
    // in a new GetWeather.
    return newInstance(repositoryProvider.get());
  }

  public static GetWeather_Factory create(Provider<WeatherRemoteDataSource> repositoryProvider) {
    return new GetWeather_Factory(repositoryProvider);
  }

  public static GetWeather newInstance(WeatherRemoteDataSource repository) {
    return new GetWeather(repository);
  }
}
