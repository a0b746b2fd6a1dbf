package com.syvavel.weather.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the c.a.a.a.a_2 binding, filled by provideNetworkMonitor(). The component caches it.
 */
public final class HttpClientProvider implements Factory<c.a.a.a.a_2> {
  private final AppModule module;

  public HttpClientProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public c.a.a.a.a_2 get() {
    return provide();
  }

  public c.a.a.a.a_2 provide() {
    return provideHttpClient(module);
  }

  public static HttpClientProvider create(AppModule module) {
    return new HttpClientProvider(module);
  }

  public static c.a.a.a.a_2 provideHttpClient(AppModule instance) {
    // A null module result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideNetworkMonitor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
