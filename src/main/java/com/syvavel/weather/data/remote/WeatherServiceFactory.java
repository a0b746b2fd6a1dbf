package com.syvavel.weather.data.remote;

import a.a.d_2;

import retrofit2.Retrofit;

/**
 * Each get() builds a new WeatherClient around the Retrofit instance provider returns at that
 * moment.
 */
public final class WeatherServiceFactory
    implements d_2<WeatherClient> {
  private final javax.a.a_2<Retrofit> provider;

  public WeatherServiceFactory(javax.a.a_2<Retrofit> provider) {
    this.provider = provider;
  }

  @Override
  public WeatherClient get() {
    return new WeatherClient(provider.get());
  }

  public static WeatherServiceFactory create(javax.a.a_2<Retrofit> provider) {
    return new WeatherServiceFactory(provider);
  }
}
