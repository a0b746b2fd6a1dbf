package com.syvavel.weather.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() returns a new SearchCitiesService around the Context provider returns at that moment.
 */
public final class SearchCitiesService_Factory
    implements Factory<SearchCitiesService> {

  private final Provider<Context> provider;

  public SearchCitiesService_Factory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public SearchCitiesService get() {
    return new SearchCitiesService(provider.get());
  }

  public static SearchCitiesService_Factory create(Provider<Context> provider) {
    return new SearchCitiesService_Factory(provider);
  }
}
