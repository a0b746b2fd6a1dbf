/*
 * Supplies SaveWeathers objects to Dagger from a provider of WeatherLocalDataSource.
 * CitiesManageViewModel_Factory takes SaveWeathers instances through its own provider of this
 * type.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.WeatherLocalDataSource;

import javax.inject.Provider;

public final class SaveWeathers_Factory implements Factory<SaveWeathers> {
  private final Provider<WeatherLocalDataSource> repositoryProvider;

  public SaveWeathers_Factory(Provider<WeatherLocalDataSource> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveWeathers get() {
    // Each call asks the provider for a data source and passes it to newInstance, which gives a
    // new SaveWeathers every time.
    return newInstance(repositoryProvider.get());
  }

  public static SaveWeathers_Factory create(Provider<WeatherLocalDataSource> repositoryProvider) {
    return new SaveWeathers_Factory(repositoryProvider);
  }

  public static SaveWeathers newInstance(WeatherLocalDataSource repository) {
    return new SaveWeathers(repository);
  }
}
