/*
 * Supplies GetHotCities objects to Dagger by passing a CitiesRepository from the stored provider
 * to the newInstance constructor call.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.CitiesRepository;

import javax.inject.Provider;

public final class GetHotCities_Factory implements Factory<GetHotCities> {
  private final Provider<CitiesRepository> repositoryProvider;

  public GetHotCities_Factory(Provider<CitiesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetHotCities get() {
    // Each call pulls a repository from the provider and builds a new GetHotCities around it, so
    // this factory caches no instance.
    return newInstance(repositoryProvider.get());
  }

  public static GetHotCities_Factory create(Provider<CitiesRepository> repositoryProvider) {
    return new GetHotCities_Factory(repositoryProvider);
  }

  public static GetHotCities newInstance(CitiesRepository repository) {
    return new GetHotCities(repository);
  }
}
