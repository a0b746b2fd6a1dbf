/*
 * Supplies LoadBuiltin objects to Dagger, each built around a CitiesRepository drawn from the
 * stored provider.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.CitiesRepository;

import javax.inject.Provider;

public final class LoadBuiltin_Factory implements Factory<LoadBuiltin> {
  private final Provider<CitiesRepository> repositoryProvider;

  public LoadBuiltin_Factory(Provider<CitiesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoadBuiltin get() {
    // Every call resolves the repository again and constructs a separate LoadBuiltin through
    // newInstance; this factory keeps no instance between calls.
    return newInstance(repositoryProvider.get());
  }

  public static LoadBuiltin_Factory create(Provider<CitiesRepository> repositoryProvider) {
    return new LoadBuiltin_Factory(repositoryProvider);
  }

  public static LoadBuiltin newInstance(CitiesRepository repository) {
    return new LoadBuiltin(repository);
  }
}
