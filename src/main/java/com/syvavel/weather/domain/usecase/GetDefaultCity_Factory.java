/*
 * Supplies GetDefaultCity objects to Dagger, each built around a CitiesRepository taken from the
 * stored provider.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.CitiesRepository;

import javax.inject.Provider;

public final class GetDefaultCity_Factory implements Factory<GetDefaultCity> {
  private final Provider<CitiesRepository> repositoryProvider;

  public GetDefaultCity_Factory(Provider<CitiesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetDefaultCity get() {
    // The repository is resolved here, not in the constructor, so that lookup waits until a
    // GetDefaultCity is needed; every call constructs a separate instance through newInstance.
    return newInstance(repositoryProvider.get());
  }

  public static GetDefaultCity_Factory create(Provider<CitiesRepository> repositoryProvider) {
    return new GetDefaultCity_Factory(repositoryProvider);
  }

  public static GetDefaultCity newInstance(CitiesRepository repository) {
    return new GetDefaultCity(repository);
  }
}
