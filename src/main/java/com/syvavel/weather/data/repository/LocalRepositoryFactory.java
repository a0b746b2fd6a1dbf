package com.syvavel.weather.data.repository;

import a.a.d_2;

import com.syvavel.weather.data.builtin.BuiltinCitiesLoader;

/**
 * Each get() wraps the BuiltinCitiesLoader obtained from provider in a new CitiesRepositoryImpl;
 * no instance is cached here.
 */
public final class LocalRepositoryFactory
    implements d_2<CitiesRepository.CitiesRepositoryImpl> {
  private final javax.a.a_2<BuiltinCitiesLoader> provider;

  public LocalRepositoryFactory(javax.a.a_2<BuiltinCitiesLoader> provider) {
    this.provider = provider;
  }

  @Override
  public CitiesRepository.CitiesRepositoryImpl get() {
    return new CitiesRepository.CitiesRepositoryImpl(provider.get());
  }

  public static LocalRepositoryFactory create(javax.a.a_2<BuiltinCitiesLoader> provider) {
    return new LocalRepositoryFactory(provider);
  }
}
