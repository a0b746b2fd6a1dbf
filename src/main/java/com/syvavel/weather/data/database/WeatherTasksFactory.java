/*
 * Builds a WeatherDao.WeatherTasks for Dagger each time get is called, taking the WeatherDatabase
 * and the Context from their providers at that moment rather than when the factory is constructed.
 * The static create method is a shorthand for the constructor.
 */
package com.syvavel.weather.data.database;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WeatherTasksFactory implements Factory<WeatherDao.WeatherTasks> {
  private final Provider<WeatherDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public WeatherTasksFactory(Provider<WeatherDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WeatherDao.WeatherTasks get() {
    // A new WeatherTasks is created on every call; nothing is cached here.
    return new WeatherDao.WeatherTasks(databaseProvider.get(), contextProvider.get());
  }

  public static WeatherTasksFactory create(Provider<WeatherDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new WeatherTasksFactory(databaseProvider, contextProvider);
  }
}
