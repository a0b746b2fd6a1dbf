package com.syvavel.weather.core.viewmodel.factory;

import a.a.d_2;

import androidx.lifecycle.ViewModel;

import java.util.Map;

/**
 * Produces a new MapViewModelFactory on every get(), reading the class-to-provider map from
 * providerMap at that moment rather than at construction.
 */
public final class ViewModelFactoryFactory
    implements d_2<MapViewModelFactory> {
  private final javax.a.a_2<Map<Class<? extends ViewModel>, javax.a.a_2<ViewModel>>> providerMap;

  public ViewModelFactoryFactory(javax.a.a_2<Map<Class<? extends ViewModel>, javax.a.a_2<ViewModel>>> providerMap) {
    this.providerMap = providerMap;
  }

  @Override
  public MapViewModelFactory get() {
    return new MapViewModelFactory(providerMap.get());
  }

  public static ViewModelFactoryFactory create(javax.a.a_2<Map<Class<? extends ViewModel>, javax.a.a_2<ViewModel>>> providerMap) {
    return new ViewModelFactoryFactory(providerMap);
  }
}
