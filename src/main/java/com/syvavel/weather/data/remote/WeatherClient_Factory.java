/*
 * Supplies WeatherClient objects: each get() fetches a Retrofit instance from the held provider
 * and builds a new client on it; create() wraps the provider without calling it.
 */
package com.syvavel.weather.data.remote;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class WeatherClient_Factory
    implements Factory<WeatherClient> {
  private final javax.inject.Provider<Retrofit> provider;

  public WeatherClient_Factory(javax.inject.Provider<Retrofit> provider) {
    this.provider = provider;
  }

  @Override
  public WeatherClient get() {
    return new WeatherClient(provider.get());
  }

  public static WeatherClient_Factory create(javax.inject.Provider<Retrofit> provider) {
    return new WeatherClient_Factory(provider);
  }
}
