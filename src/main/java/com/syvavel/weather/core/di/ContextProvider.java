/*
 * Supplies the application Context by calling the AppModule's provideContext on every get. It
 * rejects a null result.
 */
package com.syvavel.weather.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provide();
  }

  public Context provide() {
    return provideContext(module);
  }

  public static ContextProvider create(AppModule module) {
    return new ContextProvider(module);
  }

  public static Context provideContext(AppModule instance) {
    // A null context throws NullPointerException here instead of failing later inside whatever
    // dependent asked for it.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
