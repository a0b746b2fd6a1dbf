/*
 * Supplies CitiesRepositoryImpl objects for injection by handing the loader that a provider yields
 * to the constructor on each get() call.
 */
package com.syvavel.weather.data.repository;

import dagger.internal.Factory;

import com.syvavel.weather.data.builtin.BuiltinCitiesLoader;

/**
 * Each get() wraps the BuiltinCitiesLoader obtained from provider in a new CitiesRepositoryImpl;
 * no instance is cached here.
 */
public final class CitiesRepository_CitiesRepositoryImpl_Factory
    implements Factory<CitiesRepository.CitiesRepositoryImpl> {
  /**
   * Read only inside get(), so the loader is resolved once for each new repository and not when
   * this factory is built.
   */
  private final javax.inject.Provider<BuiltinCitiesLoader> provider;

  public CitiesRepository_CitiesRepositoryImpl_Factory(javax.inject.Provider<BuiltinCitiesLoader> provider) {
    this.provider = provider;
  }

  @Override
  public CitiesRepository.CitiesRepositoryImpl get() {
    return new CitiesRepository.CitiesRepositoryImpl(provider.get());
  }

  /**
   * Builds the same factory as the constructor.
   */
  public static CitiesRepository_CitiesRepositoryImpl_Factory create(javax.inject.Provider<BuiltinCitiesLoader> provider) {
    return new CitiesRepository_CitiesRepositoryImpl_Factory(provider);
  }
}
