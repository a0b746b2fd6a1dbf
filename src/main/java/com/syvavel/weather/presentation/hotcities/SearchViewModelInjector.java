package com.syvavel.weather.presentation.hotcities;

import com.syvavel.weather.core.factory.FragmentNavigator;

/**
 * Field setters for SearchFragment. Each writes its argument straight into the fragment's field,
 * with no null check.
 */
public final class SearchViewModelInjector {
  public static void injectLogger(SearchFragment instance,
      FragmentNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectRouter(SearchFragment instance, CitySearchAdapter router) {
    instance.searchResultAdapter = router;
  }

  public static void injectSearchEvent(SearchFragment instance,
      HotCitiesAdapter searchEvent) {
    instance.hotCitiesAdapter = searchEvent;
  }

  public static void injectLocationProvider(SearchFragment instance,
      c.a.a.a.a_2 locationProvider) {
    instance.location = locationProvider;
  }
}
