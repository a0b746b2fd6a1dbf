package com.syvavel.weather.core.factory;

import dagger.internal.Factory;

/**
 * Only the factory is shared; each get() returns a fresh FragmentNavigator.
 */
public final class SingletonFactory
    implements Factory<FragmentNavigator> {

  private static final SingletonFactory INSTANCE = new SingletonFactory();

  @Override
  public FragmentNavigator get() {
    return new FragmentNavigator();
  }

  public static SingletonFactory getInstance() {
    return INSTANCE;
  }
}
