/*
 * A single static setter that writes a FragmentNavigator into a SettingsFragment's package-visible
 * navigator field, replacing any earlier one.
 */
package com.syvavel.weather.presentation.settings;

import com.syvavel.weather.core.factory.FragmentNavigator;

public final class SettingsFragmentInjector {
  public static void injectNavigator(SettingsFragment instance,
      FragmentNavigator navigator) {
    instance.navigator = navigator;
  }
}
