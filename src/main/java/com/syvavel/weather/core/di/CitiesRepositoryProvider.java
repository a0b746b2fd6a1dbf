/*
 * Supplies the CitiesRepository in two steps. It first takes a CitiesRepositoryImpl from the
 * source provider, then passes it to the module's provideCitySource, whose return value becomes
 * the repository. get, provide and the static method all end in that same module call.
 */
package com.syvavel.weather.core.di;

import com.syvavel.weather.data.repository.CitiesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CitiesRepositoryProvider implements Factory<CitiesRepository> {
  private final AppModule module;

  private final Provider<CitiesRepository.CitiesRepositoryImpl> sourceProvider;

  public CitiesRepositoryProvider(AppModule module,
      Provider<CitiesRepository.CitiesRepositoryImpl> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CitiesRepository get() {
    return provide();
  }

  public CitiesRepository provide() {
    // The source is fetched on every call, so whether a new impl is built each time depends only
    // on the provider passed in.
    return provideCitiesRepository(module,sourceProvider.get());
  }

  public static CitiesRepositoryProvider create(AppModule module,
      Provider<CitiesRepository.CitiesRepositoryImpl> sourceProvider) {
    return new CitiesRepositoryProvider(module,sourceProvider);
  }

  public static CitiesRepository provideCitiesRepository(AppModule instance,
      CitiesRepository.CitiesRepositoryImpl source) {
    // The module may return the given source or a different object, and a null return throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCitySource(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
