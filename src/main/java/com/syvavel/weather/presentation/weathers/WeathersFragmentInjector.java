/*
 * Static setters that fill a WeathersFragment's navigator, adapter, formatter and binder fields
 * directly. Each one overwrites the previous value and accepts null unchecked.
 */
package com.syvavel.weather.presentation.weathers;

import com.syvavel.weather.core.factory.FragmentNavigator;
import com.syvavel.weather.util.WeatherFormatter;

public final class WeathersFragmentInjector {
  public static void injectNavigator(WeathersFragment instance,
      FragmentNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectAdapter(WeathersFragment instance,
      WeathersAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectFormatter(WeathersFragment instance, WeatherFormatter formatter) {
    instance.formatter = formatter;
  }

  /**
   * The WeatherItemBinder is stored in the field named binder, not in one named itemBinder.
   */
  public static void injectItemBinder(WeathersFragment instance, WeatherItemBinder itemBinder) {
    instance.binder = itemBinder;
  }
}
