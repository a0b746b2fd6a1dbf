package com.syvavel.weather.core.di;

import com.syvavel.weather.util.WeatherFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the WeatherFormatter binding from the module's provideLocationService(). The component
 * holds it in DoubleCheck.
 */
public final class ExecutorProvider implements Factory<WeatherFormatter> {
  private final AppModule module;

  public ExecutorProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public WeatherFormatter get() {
    return provide();
  }

  public WeatherFormatter provide() {
    return provideExecutor(module);
  }

  public static ExecutorProvider create(AppModule module) {
    return new ExecutorProvider(module);
  }

  public static WeatherFormatter provideExecutor(AppModule instance) {
    // A null module result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideLocationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
