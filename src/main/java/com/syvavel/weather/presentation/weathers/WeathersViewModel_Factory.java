/*
 * Builds a WeathersViewModel for Dagger by resolving six providers, five use cases plus a
 * CitiesRepository, and passing them to the view model constructor. get() and createViewModel()
 * are equivalent. The static create() just wraps the constructor, so the provider graph can be
 * wired before any dependency exists.
 */
package com.syvavel.weather.presentation.weathers;

import com.syvavel.weather.data.repository.CitiesRepository;
import com.syvavel.weather.domain.usecase.DeleteWeathers;
import com.syvavel.weather.domain.usecase.GetWeather;
import com.syvavel.weather.domain.usecase.GetWeathers;
import com.syvavel.weather.domain.usecase.SaveWeather;
import com.syvavel.weather.domain.usecase.SaveWeathers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WeathersViewModel_Factory implements Factory<WeathersViewModel> {
  private final Provider<GetWeathers> getWeathersProvider;

  private final Provider<GetWeather> getWeatherProvider;

  /**
   * SaveWeather and SaveWeathers are separate providers, so they are resolved and passed
   * independently of each other.
   */
  private final Provider<SaveWeather> saveWeatherProvider;

  private final Provider<SaveWeathers> saveWeathersProvider;

  private final Provider<DeleteWeathers> deleteWeathersProvider;

  private final Provider<CitiesRepository> repositoryProvider;

  @Override
  public WeathersViewModel get() {
    return createViewModel();
  }

  public WeathersViewModel_Factory(Provider<GetWeathers> getWeathersProvider,
      Provider<GetWeather> getWeatherProvider, Provider<SaveWeather> saveWeatherProvider,
      Provider<SaveWeathers> saveWeathersProvider, Provider<DeleteWeathers> deleteWeathersProvider,
      Provider<CitiesRepository> repositoryProvider) {
    this.getWeathersProvider = getWeathersProvider;
    this.getWeatherProvider = getWeatherProvider;
    this.saveWeatherProvider = saveWeatherProvider;
    this.saveWeathersProvider = saveWeathersProvider;
    this.deleteWeathersProvider = deleteWeathersProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call resolves all six providers afresh through get(), so a second view model shares a
   * dependency only when that Provider hands back the same object. The arguments are positional
   * and must stay in the constructor's order.
   */
  public WeathersViewModel createViewModel() {
    return new WeathersViewModel(getWeathersProvider.get(), getWeatherProvider.get(), saveWeatherProvider.get(), saveWeathersProvider.get(), deleteWeathersProvider.get(), repositoryProvider.get());
  }

  public static WeathersViewModel_Factory create(Provider<GetWeathers> getWeathersProvider,
      Provider<GetWeather> getWeatherProvider, Provider<SaveWeather> saveWeatherProvider,
      Provider<SaveWeathers> saveWeathersProvider, Provider<DeleteWeathers> deleteWeathersProvider,
      Provider<CitiesRepository> repositoryProvider) {
    return new WeathersViewModel_Factory(getWeathersProvider, getWeatherProvider, saveWeatherProvider, saveWeathersProvider, deleteWeathersProvider, repositoryProvider);
  }
}
