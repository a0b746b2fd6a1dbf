package com.syvavel.weather.presentation.settings;

import com.syvavel.weather.core.factory.FragmentNavigator;

public final class LocationViewModelInjector {
  /**
   * Sets the fragment's navigator field; the argument is not checked.
   */
  public static void injectLogger(SettingsFragment instance,
      FragmentNavigator navigator) {
    instance.navigator = navigator;
  }
}
