/*
 * Hands out the c.a.a.a.a_2 instance from AppModule: get() goes through provide() to the static
 * provideLocationProvider, which calls the module's provideLocationProvider() and throws a
 * NullPointerException with the given message if that returns null.
 */
package com.syvavel.weather.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the c.a.a.a.a_2 binding, filled by provideLocationProvider(). The component caches it.
 */
public final class LocationProviderProvider implements Factory<c.a.a.a.a_2> {
  private final AppModule module;

  public LocationProviderProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public c.a.a.a.a_2 get() {
    return provide();
  }

  public c.a.a.a.a_2 provide() {
    // Nothing is stored here, so each call asks the module again.
    return provideLocationProvider(module);
  }

  public static LocationProviderProvider create(AppModule module) {
    return new LocationProviderProvider(module);
  }

  public static c.a.a.a.a_2 provideLocationProvider(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLocationProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
