/*
 * Supplies Retrofit by calling the module's provideRetrofit on every get. The result is kept by
 * the DoubleCheck wrapper in DaggerAppComponent.
 */
package com.syvavel.weather.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitProvider implements Factory<Retrofit> {
  private final AppModule module;

  public RetrofitProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provide();
  }

  public Retrofit provide() {
    return provideRetrofit(module);
  }

  public static RetrofitProvider create(AppModule module) {
    return new RetrofitProvider(module);
  }

  public static Retrofit provideRetrofit(AppModule instance) {
    // A null Retrofit throws NullPointerException here, before WeatherClient could try to use it.
    return Preconditions.checkNotNull(instance.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
