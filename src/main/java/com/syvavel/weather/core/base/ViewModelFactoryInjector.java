/*
 * Writes a ViewModelProvider.Factory straight into a BaseFragment's viewModelFactory field,
 * replacing whatever it held.
 */
package com.syvavel.weather.core.base;

import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactoryInjector {

  public static void injectViewModelFactory(BaseFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
