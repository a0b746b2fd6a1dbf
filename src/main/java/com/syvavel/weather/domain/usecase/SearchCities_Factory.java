/*
 * Supplies SearchCities objects to Dagger. It is built on a CitiesSearchRepository taken from the
 * stored provider, not on the CitiesRepository that the other city use cases here use.
 */
package com.syvavel.weather.domain.usecase;

import dagger.internal.Factory;

import com.syvavel.weather.data.repository.CitiesSearchRepository;

import javax.inject.Provider;

public final class SearchCities_Factory implements Factory<SearchCities> {
  private final Provider<CitiesSearchRepository> repositoryProvider;

  public SearchCities_Factory(Provider<CitiesSearchRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchCities get() {
    // The repository is looked up on each call, and a new SearchCities is constructed around it
    // through newInstance.
    return newInstance(repositoryProvider.get());
  }

  public static SearchCities_Factory create(Provider<CitiesSearchRepository> repositoryProvider) {
    return new SearchCities_Factory(repositoryProvider);
  }

  public static SearchCities newInstance(CitiesSearchRepository repository) {
    return new SearchCities(repository);
  }
}
