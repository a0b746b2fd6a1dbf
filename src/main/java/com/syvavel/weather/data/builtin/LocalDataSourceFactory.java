package com.syvavel.weather.data.builtin;

import a.a.d_2;

import android.content.Context;

/**
 * Each get() constructs a new BuiltinCitiesLoader from the Context the provider yields at that
 * call.
 */
public final class LocalDataSourceFactory
    implements d_2<BuiltinCitiesLoader> {
  private final javax.a.a_2<Context> provider;

  public LocalDataSourceFactory(javax.a.a_2<Context> provider) {
    this.provider = provider;
  }

  @Override
  public BuiltinCitiesLoader get() {
    return new BuiltinCitiesLoader(provider.get());
  }

  public static LocalDataSourceFactory create(javax.a.a_2<Context> provider) {
    return new LocalDataSourceFactory(provider);
  }
}
