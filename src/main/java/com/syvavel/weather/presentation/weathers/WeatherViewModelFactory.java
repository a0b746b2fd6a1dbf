package com.syvavel.weather.presentation.weathers;

import com.syvavel.weather.util.WeatherFormatter;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() creates a new WeatherItemBinder from whatever WeatherFormatter the provider returns
 * at that moment.
 */
public final class WeatherViewModelFactory implements Factory<WeatherItemBinder> {
  private final Provider<WeatherFormatter> preferencesProvider;

  @Override
  public WeatherItemBinder get() {
    return createViewModel();
  }

  public WeatherViewModelFactory(Provider<WeatherFormatter> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public WeatherItemBinder createViewModel() {
    return new WeatherItemBinder(preferencesProvider.get());
  }

  public static WeatherViewModelFactory create(Provider<WeatherFormatter> preferencesProvider) {
    return new WeatherViewModelFactory(preferencesProvider);
  }
}
