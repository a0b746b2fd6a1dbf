/*
 * Static setters that write a formatter and a WeathersOperator into a MainService's
 * package-visible fields. Each call overwrites the earlier value and does no null check.
 */
package com.syvavel.weather.presentation.main;

import com.syvavel.weather.util.WeatherFormatter;

public final class MainServiceInjector {
  public static void injectFormatter(MainService instance, WeatherFormatter formatter) {
    instance.formatter = formatter;
  }

  public static void injectOperator(MainService instance, WeathersOperator operator) {
    instance.operator = operator;
  }
}
