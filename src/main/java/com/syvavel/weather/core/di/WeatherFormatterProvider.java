/*
 * Hands out the WeatherFormatter from AppModule: get() goes through provide() to the static
 * provideWeatherFormatter, which calls the module's provideWeatherFormatter() and throws a
 * NullPointerException with the given message if that returns null.
 */
package com.syvavel.weather.core.di;

import com.syvavel.weather.util.WeatherFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the WeatherFormatter binding from the module's provideWeatherFormatter(). The component
 * holds it in DoubleCheck.
 */
public final class WeatherFormatterProvider implements Factory<WeatherFormatter> {
  private final AppModule module;

  public WeatherFormatterProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public WeatherFormatter get() {
    return provide();
  }

  public WeatherFormatter provide() {
    // No result is kept in this factory, so every call reaches the module afresh and repeats the
    // null check.
    return provideWeatherFormatter(module);
  }

  public static WeatherFormatterProvider create(AppModule module) {
    return new WeatherFormatterProvider(module);
  }

  public static WeatherFormatter provideWeatherFormatter(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideWeatherFormatter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
