package com.syvavel.weather.data.repository;

import a.a.d_2;

import com.syvavel.weather.data.database.WeatherDao;

/**
 * Each get() wraps the WeatherTasks obtained from provider in a new WeatherLocalDataSource.Impl;
 * nothing is cached.
 */
public final class DaoFactory
    implements d_2<WeatherLocalDataSource.Impl> {
  private final javax.a.a_2<WeatherDao.WeatherTasks> provider;

  public DaoFactory(javax.a.a_2<WeatherDao.WeatherTasks> provider) {
    this.provider = provider;
  }

  @Override
  public WeatherLocalDataSource.Impl get() {
    return new WeatherLocalDataSource.Impl(provider.get());
  }

  public static DaoFactory create(javax.a.a_2<WeatherDao.WeatherTasks> provider) {
    return new DaoFactory(provider);
  }
}
