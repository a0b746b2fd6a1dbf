/*
 * Supplies DeleteWeather objects to Dagger, and resolves a WeatherLocalDataSource from the stored
 * provider only when one is requested.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.WeatherLocalDataSource;

import javax.inject.Provider;

public final class DeleteWeather_Factory implements Factory<DeleteWeather> {
  private final Provider<WeatherLocalDataSource> repositoryProvider;

  public DeleteWeather_Factory(Provider<WeatherLocalDataSource> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteWeather get() {
    // The provider is asked on each call rather than in the constructor, and newInstance then
    // builds a fresh DeleteWeather around whatever data source it returns.
    return newInstance(repositoryProvider.get());
  }

  public static DeleteWeather_Factory create(Provider<WeatherLocalDataSource> repositoryProvider) {
    return new DeleteWeather_Factory(repositoryProvider);
  }

  public static DeleteWeather newInstance(WeatherLocalDataSource repository) {
    return new DeleteWeather(repository);
  }
}
