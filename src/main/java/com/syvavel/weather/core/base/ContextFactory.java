package com.syvavel.weather.core.base;

import a.a.d_2;

import android.content.Context;

/**
 * Each get() builds a new ConnectivityChecker from the Context that provider returns at that call.
 */
public final class ContextFactory
    implements d_2<ConnectivityChecker> {
  private final javax.a.a_2<Context> provider;

  public ContextFactory(javax.a.a_2<Context> provider) {
    this.provider = provider;
  }

  @Override
  public ConnectivityChecker get() {
    return new ConnectivityChecker(provider.get());
  }

  public static ContextFactory create(javax.a.a_2<Context> provider) {
    return new ContextFactory(provider);
  }
}
