/*
 * Supplies the CitiesSearchRepository. It takes a CitiesSearchRepositoryImpl from its source
 * provider and lets the module's provideCitiesSearchSource turn it into the repository. get and
 * provide run that chain again on every call, so any caching must come from whoever wraps this
 * provider.
 */
package com.syvavel.weather.core.di;

import com.syvavel.weather.data.repository.CitiesSearchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CitiesSearchRepositoryProvider implements Factory<CitiesSearchRepository> {
  private final AppModule module;

  private final Provider<CitiesSearchRepository.CitiesSearchRepositoryImpl> sourceProvider;

  public CitiesSearchRepositoryProvider(AppModule module,
      Provider<CitiesSearchRepository.CitiesSearchRepositoryImpl> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CitiesSearchRepository get() {
    return provide();
  }

  public CitiesSearchRepository provide() {
    // The impl is fetched before the module method runs, so a failure while building the impl
    // surfaces here before the module is reached.
    return provideCitySearchRepository(module,sourceProvider.get());
  }

  public static CitiesSearchRepositoryProvider create(AppModule module,
      Provider<CitiesSearchRepository.CitiesSearchRepositoryImpl> sourceProvider) {
    return new CitiesSearchRepositoryProvider(module,sourceProvider);
  }

  /**
   * This static method only needs a module and an already built impl, so it can be called without
   * creating a provider object.
   */
  public static CitiesSearchRepository provideCitySearchRepository(AppModule instance,
      CitiesSearchRepository.CitiesSearchRepositoryImpl source) {
    // A null from provideCitiesSearchSource throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideCitiesSearchSource(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
