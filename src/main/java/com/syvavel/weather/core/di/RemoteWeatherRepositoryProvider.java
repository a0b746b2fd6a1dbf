/*
 * Supplies the remote weather data source. It fetches a WeatherRemoteDataSource.Impl from its
 * source provider and returns whatever the module's provideWeatherSource makes of it. This
 * provider does no caching itself, and repeated gets rerun both steps.
 */
package com.syvavel.weather.core.di;

import com.syvavel.weather.data.repository.WeatherRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteWeatherRepositoryProvider implements Factory<WeatherRemoteDataSource> {
  private final AppModule module;

  private final Provider<WeatherRemoteDataSource.Impl> sourceProvider;

  public RemoteWeatherRepositoryProvider(AppModule module,
      Provider<WeatherRemoteDataSource.Impl> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public WeatherRemoteDataSource get() {
    return provide();
  }

  public WeatherRemoteDataSource provide() {
    // A new impl is requested on every call, so a cached result exists only when the caller wraps
    // this provider, as DaggerAppComponent does.
    return provideRemoteWeatherSource(module,sourceProvider.get());
  }

  public static RemoteWeatherRepositoryProvider create(AppModule module,
      Provider<WeatherRemoteDataSource.Impl> sourceProvider) {
    return new RemoteWeatherRepositoryProvider(module,sourceProvider);
  }

  public static WeatherRemoteDataSource provideRemoteWeatherSource(AppModule instance,
      WeatherRemoteDataSource.Impl source) {
    // Throws NullPointerException with this message when the module returns null for the given
    // impl.
    return Preconditions.checkNotNull(instance.provideWeatherSource(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
