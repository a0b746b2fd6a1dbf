/*
 * Supplies GetMainWeather objects to Dagger, each wrapping a WeatherLocalDataSource obtained from
 * the stored provider at request time.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.WeatherLocalDataSource;

import javax.inject.Provider;

public final class GetMainWeather_Factory implements Factory<GetMainWeather> {
  private final Provider<WeatherLocalDataSource> repositoryProvider;

  public GetMainWeather_Factory(Provider<WeatherLocalDataSource> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetMainWeather get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetMainWeather_Factory create(Provider<WeatherLocalDataSource> repositoryProvider) {
    return new GetMainWeather_Factory(repositoryProvider);
  }

  /**
   * This static entry skips the provider, so a caller that already holds a data source can
   * construct the use case directly; get() also routes through here, so both paths build it the
   * same way.
   */
  public static GetMainWeather newInstance(WeatherLocalDataSource repository) {
    return new GetMainWeather(repository);
  }
}
