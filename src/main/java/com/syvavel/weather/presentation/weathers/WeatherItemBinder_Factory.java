/*
 * Dagger factory for WeatherItemBinder: get() delegates to createItemBinder(), which resolves
 * formatterProvider and passes the result to the binder's constructor. The static create() only
 * wraps the constructor, so both ways of building the factory behave the same.
 */
package com.syvavel.weather.presentation.weathers;

import com.syvavel.weather.util.WeatherFormatter;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() creates a new WeatherItemBinder from whatever WeatherFormatter the provider returns
 * at that moment.
 */
public final class WeatherItemBinder_Factory implements Factory<WeatherItemBinder> {
  private final Provider<WeatherFormatter> formatterProvider;

  @Override
  public WeatherItemBinder get() {
    return createItemBinder();
  }

  public WeatherItemBinder_Factory(Provider<WeatherFormatter> formatterProvider) {
    this.formatterProvider = formatterProvider;
  }

  public WeatherItemBinder createItemBinder() {
    return new WeatherItemBinder(formatterProvider.get());
  }

  public static WeatherItemBinder_Factory create(Provider<WeatherFormatter> formatterProvider) {
    return new WeatherItemBinder_Factory(formatterProvider);
  }
}
