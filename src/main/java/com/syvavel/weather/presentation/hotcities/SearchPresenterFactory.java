package com.syvavel.weather.presentation.hotcities;

import com.syvavel.weather.data.repository.CitiesRepository;
import com.syvavel.weather.domain.usecase.GetHotCities;
import com.syvavel.weather.domain.usecase.SearchCities;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SearchCitiesViewModel on every get(). Nothing is cached here, so each call pulls
 * values from all three providers again.
 */
public final class SearchPresenterFactory implements Factory<SearchCitiesViewModel> {
  private final Provider<SearchCities> searchCitiesProvider;

  private final Provider<GetHotCities> hotCitiesProvider;

  private final Provider<CitiesRepository> cityRepositoryProvider;

  @Override
  public SearchCitiesViewModel get() {
    return createPresenter();
  }

  public SearchPresenterFactory(Provider<SearchCities> searchCitiesProvider,
      Provider<GetHotCities> hotCitiesProvider, Provider<CitiesRepository> cityRepositoryProvider) {
    this.searchCitiesProvider = searchCitiesProvider;
    this.hotCitiesProvider = hotCitiesProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
  }

  /**
   * Arguments are positional and must match the SearchCitiesViewModel constructor: search use
   * case, hot-cities use case, then repository.
   */
  public SearchCitiesViewModel createPresenter() {
    return new SearchCitiesViewModel(searchCitiesProvider.get(), hotCitiesProvider.get(),
        cityRepositoryProvider.get());
  }

  public static SearchPresenterFactory create(Provider<SearchCities> searchCitiesProvider,
      Provider<GetHotCities> hotCitiesProvider, Provider<CitiesRepository> cityRepositoryProvider) {
    return new SearchPresenterFactory(searchCitiesProvider, hotCitiesProvider, cityRepositoryProvider);
  }
}
