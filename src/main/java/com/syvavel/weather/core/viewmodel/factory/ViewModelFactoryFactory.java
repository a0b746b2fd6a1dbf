/*
 * Builds MapViewModelFactory objects from a provider of a map that ties each ViewModel class to a
 * provider of that ViewModel. Each get() reads the map from that provider at call time and wraps
 * it in a new MapViewModelFactory; create() only wraps the provider.
 */
package com.syvavel.weather.core.viewmodel.factory;

import dagger.internal.Factory;

import androidx.lifecycle.ViewModel;

import java.util.Map;

public final class ViewModelFactoryFactory
    implements Factory<MapViewModelFactory> {
  private final javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providerMap;

  public ViewModelFactoryFactory(javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providerMap) {
    this.providerMap = providerMap;
  }

  @Override
  public MapViewModelFactory get() {
    return new MapViewModelFactory(providerMap.get());
  }

  public static ViewModelFactoryFactory create(javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providerMap) {
    return new ViewModelFactoryFactory(providerMap);
  }
}
