package com.syvavel.weather.core.factory;

import a.a.d_2;

/**
 * Only the factory is shared; each get() returns a fresh FragmentNavigator.
 */
public final class SingletonFactory
    implements d_2<FragmentNavigator> {

  private static final SingletonFactory INSTANCE = new SingletonFactory();

  @Override
  public FragmentNavigator get() {
    return new FragmentNavigator();
  }

  public static SingletonFactory getInstance() {
    return INSTANCE;
  }
}
