/*
 * Hands out WeatherLocalDataSource.Impl objects built on the WeatherDao.WeatherTasks that a
 * provider yields, so the data source receives its database tasks through injection.
 */
package com.syvavel.weather.data.repository;

import dagger.internal.Factory;

import com.syvavel.weather.data.database.WeatherDao;

/**
 * Each get() wraps the WeatherTasks obtained from provider in a new WeatherLocalDataSource.Impl;
 * nothing is cached.
 */
public final class WeatherLocalDataSource_Impl_Factory
    implements Factory<WeatherLocalDataSource.Impl> {
  /**
   * Called once for each get().
   */
  private final javax.inject.Provider<WeatherDao.WeatherTasks> provider;

  public WeatherLocalDataSource_Impl_Factory(javax.inject.Provider<WeatherDao.WeatherTasks> provider) {
    this.provider = provider;
  }

  @Override
  public WeatherLocalDataSource.Impl get() {
    return new WeatherLocalDataSource.Impl(provider.get());
  }

  /**
   * Gives the same result as the constructor with this provider.
   */
  public static WeatherLocalDataSource_Impl_Factory create(javax.inject.Provider<WeatherDao.WeatherTasks> provider) {
    return new WeatherLocalDataSource_Impl_Factory(provider);
  }
}
