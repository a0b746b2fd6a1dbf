/*
 * Supplies the WeatherDatabase by calling the module's provideDatabase on each get.
 * DaggerAppComponent caches one instance for the DAO and the content provider.
 */
package com.syvavel.weather.core.di;

import com.syvavel.weather.data.database.WeatherDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WeatherDatabaseProvider implements Factory<WeatherDatabase> {
  private final AppModule module;

  public WeatherDatabaseProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public WeatherDatabase get() {
    return provide();
  }

  public WeatherDatabase provide() {
    // No caching here, so each call opens whatever the module's provideDatabase returns.
    return provideWeatherDatabase(module);
  }

  public static WeatherDatabaseProvider create(AppModule module) {
    return new WeatherDatabaseProvider(module);
  }

  public static WeatherDatabase provideWeatherDatabase(AppModule instance) {
    // Throws NullPointerException with this message if the module returns null, so dependents
    // never see a missing database.
    return Preconditions.checkNotNull(instance.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
