package com.syvavel.weather.data.remote;

import a.a.d_2;

/**
 * The factory is one shared instance, but each get() returns a new SearchCitiesService.
 */
public final class RemoteDataSourceFactory
    implements d_2<SearchCitiesService> {

  private static final RemoteDataSourceFactory INSTANCE = new RemoteDataSourceFactory();

  @Override
  public SearchCitiesService get() {
    return new SearchCitiesService();
  }

  public static RemoteDataSourceFactory getInstance() {
    return INSTANCE;
  }
}
