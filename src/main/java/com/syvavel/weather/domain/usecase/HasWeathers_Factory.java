/*
 * Supplies HasWeathers objects to Dagger, each built from a WeatherLocalDataSource obtained
 * through the stored provider.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.WeatherLocalDataSource;

import javax.inject.Provider;

public final class HasWeathers_Factory implements Factory<HasWeathers> {
  private final Provider<WeatherLocalDataSource> repositoryProvider;

  public HasWeathers_Factory(Provider<WeatherLocalDataSource> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HasWeathers get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * This only stores the provider. A provider that fails or returns null is not noticed here, only
   * when get() hands its result to the HasWeathers constructor.
   */
  public static HasWeathers_Factory create(Provider<WeatherLocalDataSource> repositoryProvider) {
    return new HasWeathers_Factory(repositoryProvider);
  }

  public static HasWeathers newInstance(WeatherLocalDataSource repository) {
    return new HasWeathers(repository);
  }
}
