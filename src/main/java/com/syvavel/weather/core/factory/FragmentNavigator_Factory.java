/*
 * Hands out FragmentNavigator objects through one shared factory from getInstance(); that factory
 * holds no state, and each get() builds a new navigator.
 */
package com.syvavel.weather.core.factory;

import dagger.internal.Factory;

public final class FragmentNavigator_Factory
    implements Factory<FragmentNavigator> {

  private static final FragmentNavigator_Factory INSTANCE = new FragmentNavigator_Factory();

  @Override
  public FragmentNavigator get() {
    return new FragmentNavigator();
  }

  public static FragmentNavigator_Factory getInstance() {
    return INSTANCE;
  }
}
