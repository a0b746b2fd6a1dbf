/*
 * Static setters that fill a SearchFragment's navigator, two adapters and location field from
 * outside the class. Each one writes a package-visible field directly, with no null check, and
 * replaces any earlier value.
 */
package com.syvavel.weather.presentation.hotcities;

import com.syvavel.weather.core.factory.FragmentNavigator;

public final class SearchFragmentInjector {
  public static void injectNavigator(SearchFragment instance,
      FragmentNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectSearchResultAdapter(SearchFragment instance, CitySearchAdapter searchResultAdapter) {
    instance.searchResultAdapter = searchResultAdapter;
  }

  public static void injectHotCitiesAdapter(SearchFragment instance,
      HotCitiesAdapter hotCitiesAdapter) {
    instance.hotCitiesAdapter = hotCitiesAdapter;
  }

  /**
   * The parameter is stored in the field named location.
   */
  public static void injectLocationProvider(SearchFragment instance,
      c.a.a.a.a_2 locationProvider) {
    instance.location = locationProvider;
  }
}
