/*
 * Supplies ConnectivityChecker objects: each get() asks the held Context provider for a Context
 * and builds a new checker around it, while create() just wraps a provider in a new factory.
 */
package com.syvavel.weather.core.base;

import dagger.internal.Factory;

import android.content.Context;

public final class ConnectivityChecker_Factory
    implements Factory<ConnectivityChecker> {
  private final javax.inject.Provider<Context> provider;

  public ConnectivityChecker_Factory(javax.inject.Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public ConnectivityChecker get() {
    return new ConnectivityChecker(provider.get());
  }

  public static ConnectivityChecker_Factory create(javax.inject.Provider<Context> provider) {
    return new ConnectivityChecker_Factory(provider);
  }
}
