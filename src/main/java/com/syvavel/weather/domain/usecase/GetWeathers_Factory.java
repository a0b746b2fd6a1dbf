/*
 * Supplies GetWeathers objects to Dagger, each wrapping the WeatherLocalDataSource returned by the
 * stored provider.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.WeatherLocalDataSource;

import javax.inject.Provider;

public final class GetWeathers_Factory implements Factory<GetWeathers> {
  private final Provider<WeatherLocalDataSource> repositoryProvider;

  public GetWeathers_Factory(Provider<WeatherLocalDataSource> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetWeathers get() {
    // The lookup happens on each call, so whatever the provider yields at that moment is used; a
    // fresh GetWeathers is constructed each time through newInstance.
    return newInstance(repositoryProvider.get());
  }

  public static GetWeathers_Factory create(Provider<WeatherLocalDataSource> repositoryProvider) {
    return new GetWeathers_Factory(repositoryProvider);
  }

  public static GetWeathers newInstance(WeatherLocalDataSource repository) {
    return new GetWeathers(repository);
  }
}
