package com.syvavel.weather.core.base;

import dagger.internal.Factory;

import android.content.Context;

/**
 * Each get() builds a new ConnectivityChecker from the Context that provider returns at that call.
 */
public final class ContextFactory
    implements Factory<ConnectivityChecker> {
  private final javax.inject.Provider<Context> provider;

  public ContextFactory(javax.inject.Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public ConnectivityChecker get() {
    return new ConnectivityChecker(provider.get());
  }

  public static ContextFactory create(javax.inject.Provider<Context> provider) {
    return new ContextFactory(provider);
  }
}
