/*
 * Builds a WeathersOperator for Dagger from six providers captured at construction: a Context, the
 * GetWeathers, GetWeather and SaveWeathers use cases, a CitiesRepository and a c.a.a.a.a_2. get()
 * forwards to createOperator(). The static create() only wraps the constructor, so nothing is
 * resolved until get() runs.
 */
package com.syvavel.weather.presentation.main;

import android.content.Context;

import com.syvavel.weather.data.repository.CitiesRepository;
import com.syvavel.weather.domain.usecase.GetWeather;
import com.syvavel.weather.domain.usecase.GetWeathers;
import com.syvavel.weather.domain.usecase.SaveWeathers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WeathersOperator_Factory implements Factory<WeathersOperator> {
  private final Provider<Context> contextProvider;

  private final Provider<GetWeathers> getWeathersProvider;

  private final Provider<GetWeather> getWeatherProvider;

  private final Provider<SaveWeathers> saveWeathersProvider;

  private final Provider<CitiesRepository> repositoryProvider;

  /**
   * This field is held under the name locationProvider, and what it supplies becomes the last
   * argument to the WeathersOperator constructor.
   */
  private final Provider<c.a.a.a.a_2> locationProvider;

  @Override
  public WeathersOperator get() {
    return createOperator();
  }

  public WeathersOperator_Factory(Provider<Context> contextProvider,
      Provider<GetWeathers> getWeathersProvider, Provider<GetWeather> getWeatherProvider,
      Provider<SaveWeathers> saveWeathersProvider, Provider<CitiesRepository> repositoryProvider,
      Provider<c.a.a.a.a_2> locationProvider) {
    this.contextProvider = contextProvider;
    this.getWeathersProvider = getWeathersProvider;
    this.getWeatherProvider = getWeatherProvider;
    this.saveWeathersProvider = saveWeathersProvider;
    this.repositoryProvider = repositoryProvider;
    this.locationProvider = locationProvider;
  }

  /**
   * Calls each provider's get() once per build, in constructor-argument order from the Context to
   * the last provider. The arguments are matched by position, so if the fields or parameters are
   * reordered, this call must stay aligned with the WeathersOperator constructor.
   */
  public WeathersOperator createOperator() {
    return new WeathersOperator(contextProvider.get(), getWeathersProvider.get(), getWeatherProvider.get(), saveWeathersProvider.get(), repositoryProvider.get(), locationProvider.get());
  }

  public static WeathersOperator_Factory create(Provider<Context> contextProvider,
      Provider<GetWeathers> getWeathersProvider, Provider<GetWeather> getWeatherProvider,
      Provider<SaveWeathers> saveWeathersProvider, Provider<CitiesRepository> repositoryProvider,
      Provider<c.a.a.a.a_2> locationProvider) {
    return new WeathersOperator_Factory(contextProvider, getWeathersProvider, getWeatherProvider, saveWeathersProvider, repositoryProvider, locationProvider);
  }
}
