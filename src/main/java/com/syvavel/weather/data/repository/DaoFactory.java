package com.syvavel.weather.data.repository;

import dagger.internal.Factory;

import com.syvavel.weather.data.database.WeatherDao;

/**
 * Each get() wraps the WeatherTasks obtained from provider in a new WeatherLocalDataSource.Impl;
 * nothing is cached.
 */
public final class DaoFactory
    implements Factory<WeatherLocalDataSource.Impl> {
  private final javax.inject.Provider<WeatherDao.WeatherTasks> provider;

  public DaoFactory(javax.inject.Provider<WeatherDao.WeatherTasks> provider) {
    this.provider = provider;
  }

  @Override
  public WeatherLocalDataSource.Impl get() {
    return new WeatherLocalDataSource.Impl(provider.get());
  }

  public static DaoFactory create(javax.inject.Provider<WeatherDao.WeatherTasks> provider) {
    return new DaoFactory(provider);
  }
}
