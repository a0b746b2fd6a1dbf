/*
 * Supplies the local weather data source. It takes a WeatherLocalDataSource.Impl from its source
 * provider and lets the module's provideWeatherLocalSource decide the returned object. get and
 * provide repeat that work on every call, so DaggerAppComponent keeps a single result by wrapping
 * this provider in DoubleCheck.
 */
package com.syvavel.weather.core.di;

import com.syvavel.weather.data.repository.WeatherLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalWeatherRepositoryProvider implements Factory<WeatherLocalDataSource> {
  private final AppModule module;

  private final Provider<WeatherLocalDataSource.Impl> sourceProvider;

  public LocalWeatherRepositoryProvider(AppModule module,
      Provider<WeatherLocalDataSource.Impl> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public WeatherLocalDataSource get() {
    return provide();
  }

  public WeatherLocalDataSource provide() {
    // The impl is requested before the module runs. In the component's wiring the impl provider is
    // not cached, so each call here builds a new impl and DAO.
    return provideLocalWeatherSource(module,sourceProvider.get());
  }

  public static LocalWeatherRepositoryProvider create(AppModule module,
      Provider<WeatherLocalDataSource.Impl> sourceProvider) {
    return new LocalWeatherRepositoryProvider(module,sourceProvider);
  }

  /**
   * Static, so it needs only a module and a built impl. The non-null check below applies to the
   * module's return value and not to the source passed in.
   */
  public static WeatherLocalDataSource provideLocalWeatherSource(AppModule instance,
      WeatherLocalDataSource.Impl source) {
    // A null from provideWeatherLocalSource throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideWeatherLocalSource(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
