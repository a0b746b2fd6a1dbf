/*
 * Supplies SaveWeather objects to Dagger, each wrapping a WeatherLocalDataSource obtained from the
 * stored provider when requested.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.WeatherLocalDataSource;

import javax.inject.Provider;

public final class SaveWeather_Factory implements Factory<SaveWeather> {
  private final Provider<WeatherLocalDataSource> repositoryProvider;

  public SaveWeather_Factory(Provider<WeatherLocalDataSource> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveWeather get() {
    // The data source is resolved here rather than at construction, so the factory can be created
    // before the data source is available; each call builds a new SaveWeather.
    return newInstance(repositoryProvider.get());
  }

  public static SaveWeather_Factory create(Provider<WeatherLocalDataSource> repositoryProvider) {
    return new SaveWeather_Factory(repositoryProvider);
  }

  public static SaveWeather newInstance(WeatherLocalDataSource repository) {
    return new SaveWeather(repository);
  }
}
