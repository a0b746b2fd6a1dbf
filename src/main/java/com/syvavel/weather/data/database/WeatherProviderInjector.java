/*
 * Sets the database, cities repository and formatter fields of a WeatherProvider directly, so a
 * caller can fill them in after the provider already exists rather than through a constructor.
 */
package com.syvavel.weather.data.database;

import com.syvavel.weather.data.repository.CitiesRepository;
import com.syvavel.weather.util.WeatherFormatter;

public final class WeatherProviderInjector {
  public static void injectDatabase(WeatherProvider instance, WeatherDatabase database) {
    instance.db = database;
  }

  public static void injectRepository(WeatherProvider instance, CitiesRepository repository) {
    instance.repository = repository;
  }

  public static void injectFormatter(WeatherProvider instance,
      WeatherFormatter formatter) {
    instance.formatter = formatter;
  }
}
