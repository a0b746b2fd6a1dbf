/*
 * Supplies DeleteWeathers objects to Dagger. The constructor and create only store the
 * WeatherLocalDataSource provider, and nothing is resolved until get() runs.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.WeatherLocalDataSource;

import javax.inject.Provider;

public final class DeleteWeathers_Factory implements Factory<DeleteWeathers> {
  private final Provider<WeatherLocalDataSource> repositoryProvider;

  public DeleteWeathers_Factory(Provider<WeatherLocalDataSource> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteWeathers get() {
    // Each call pulls a data source from the provider and hands it to newInstance, which
    // constructs a new DeleteWeathers every time.
    return newInstance(repositoryProvider.get());
  }

  public static DeleteWeathers_Factory create(Provider<WeatherLocalDataSource> repositoryProvider) {
    return new DeleteWeathers_Factory(repositoryProvider);
  }

  public static DeleteWeathers newInstance(WeatherLocalDataSource repository) {
    return new DeleteWeathers(repository);
  }
}
