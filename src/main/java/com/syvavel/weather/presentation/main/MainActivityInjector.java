/*
 * Static setters that write the formatter and navigator straight into a MainActivity's
 * package-visible fields. Each call overwrites the field and lets null through unchecked.
 */
package com.syvavel.weather.presentation.main;

import com.syvavel.weather.core.factory.FragmentNavigator;
import com.syvavel.weather.util.WeatherFormatter;

public final class MainActivityInjector {
  public static void injectFormatter(MainActivity instance, WeatherFormatter formatter) {
    instance.formatter = formatter;
  }

  public static void injectNavigator(MainActivity instance, FragmentNavigator navigator) {
    instance.navigator = navigator;
  }
}
