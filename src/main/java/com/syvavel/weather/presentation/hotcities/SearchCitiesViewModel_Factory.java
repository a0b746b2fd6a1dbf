/*
 * Builds a SearchCitiesViewModel for Dagger from three providers held since construction: one
 * SearchCities, one GetHotCities and one CitiesRepository are pulled and passed straight to the
 * view model's constructor. get() and createViewModel() do the same work, and the static create()
 * only wraps the constructor, so no dependency is resolved until get() runs.
 */
package com.syvavel.weather.presentation.hotcities;

import com.syvavel.weather.data.repository.CitiesRepository;
import com.syvavel.weather.domain.usecase.GetHotCities;
import com.syvavel.weather.domain.usecase.SearchCities;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchCitiesViewModel_Factory implements Factory<SearchCitiesViewModel> {
  private final Provider<SearchCities> searchCitiesProvider;

  private final Provider<GetHotCities> hotCitiesProvider;

  private final Provider<CitiesRepository> cityRepositoryProvider;

  @Override
  public SearchCitiesViewModel get() {
    return createViewModel();
  }

  public SearchCitiesViewModel_Factory(Provider<SearchCities> searchCitiesProvider,
      Provider<GetHotCities> hotCitiesProvider, Provider<CitiesRepository> cityRepositoryProvider) {
    this.searchCitiesProvider = searchCitiesProvider;
    this.hotCitiesProvider = hotCitiesProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
  }

  /**
   * Each call asks every provider again, so whether two view models share a dependency depends on
   * how each Provider is bound, not on this class. The arguments are matched by position, so their
   * order must match the SearchCitiesViewModel constructor.
   */
  public SearchCitiesViewModel createViewModel() {
    return new SearchCitiesViewModel(searchCitiesProvider.get(), hotCitiesProvider.get(),
        cityRepositoryProvider.get());
  }

  public static SearchCitiesViewModel_Factory create(Provider<SearchCities> searchCitiesProvider,
      Provider<GetHotCities> hotCitiesProvider, Provider<CitiesRepository> cityRepositoryProvider) {
    return new SearchCitiesViewModel_Factory(searchCitiesProvider, hotCitiesProvider, cityRepositoryProvider);
  }
}
