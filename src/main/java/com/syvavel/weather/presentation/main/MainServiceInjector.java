package com.syvavel.weather.presentation.main;

import com.syvavel.weather.util.WeatherFormatter;

/**
 * Sets MainService's formatter and operator fields; neither argument is checked.
 */
public final class MainServiceInjector {
  public static void injectPreferences(MainService instance, WeatherFormatter preferences) {
    instance.formatter = preferences;
  }

  public static void injectViewModel(MainService instance, WeathersOperator viewModel) {
    instance.operator = viewModel;
  }
}
