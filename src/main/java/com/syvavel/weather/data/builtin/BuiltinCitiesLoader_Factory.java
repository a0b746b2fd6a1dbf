/*
 * Supplies BuiltinCitiesLoader objects: every get() takes the Context its provider returns at that
 * moment and passes it to a new loader; create() wraps a provider without calling it.
 */
package com.syvavel.weather.data.builtin;

import dagger.internal.Factory;

import android.content.Context;

public final class BuiltinCitiesLoader_Factory
    implements Factory<BuiltinCitiesLoader> {
  private final javax.inject.Provider<Context> provider;

  public BuiltinCitiesLoader_Factory(javax.inject.Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public BuiltinCitiesLoader get() {
    return new BuiltinCitiesLoader(provider.get());
  }

  public static BuiltinCitiesLoader_Factory create(javax.inject.Provider<Context> provider) {
    return new BuiltinCitiesLoader_Factory(provider);
  }
}
