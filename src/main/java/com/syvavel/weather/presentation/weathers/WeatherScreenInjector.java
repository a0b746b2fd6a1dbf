package com.syvavel.weather.presentation.weathers;

import com.syvavel.weather.core.factory.FragmentNavigator;
import com.syvavel.weather.util.WeatherFormatter;

/**
 * Setters for WeathersFragment fields. Each overwrites its field, so a second call keeps only the
 * last value; arguments are not checked.
 */
public final class WeatherScreenInjector {
  public static void injectLogger(WeathersFragment instance,
      FragmentNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectSettingsEvent(WeathersFragment instance,
      WeathersAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPreferences(WeathersFragment instance, WeatherFormatter preferences) {
    instance.formatter = preferences;
  }

  public static void injectItemBinder(WeathersFragment instance, WeatherItemBinder itemBinder) {
    instance.binder = itemBinder;
  }
}
