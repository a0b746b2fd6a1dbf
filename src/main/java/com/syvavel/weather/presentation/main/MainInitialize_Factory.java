/*
 * Produces a MainInitialize for Dagger from ten providers held since construction, and resolves
 * each provider once per build. get() delegates to createInitializer(), which does the full
 * two-stage build. The static newInstance() stops after the constructor and returns an object
 * whose injected fields are still unset.
 */
package com.syvavel.weather.presentation.main;

import android.content.Context;

import com.syvavel.weather.domain.usecase.GetDefaultCity;
import com.syvavel.weather.domain.usecase.HasWeathers;
import com.syvavel.weather.domain.usecase.LoadBuiltin;
import com.syvavel.weather.domain.usecase.SaveWeather;
import com.syvavel.weather.presentation.notification.WeatherNotifier;
import com.syvavel.weather.util.WeatherFormatter;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds MainInitialize in two stages. The constructor takes only a Context, and the other nine
 * members are then set through MainInitializeInjector.
 */
public final class MainInitialize_Factory implements Factory<MainInitialize> {
  /**
   * These fields are assigned once in the constructor and are only read after that.
   */
  private Provider<Context> contextProvider;

  private Provider<LoadBuiltin> loadBuiltinProvider;

  private Provider<GetDefaultCity> getDefaultCityProvider;

  private Provider<SaveWeather> saveWeatherProvider;

  private Provider<WeatherFormatter> formatterProvider;

  private Provider<NetworkObserver> networkObserverProvider;

  private Provider<HasWeathers> hasWeathersProvider;

  private Provider<WeatherNotifier> notifierProvider;

  private Provider<WeathersOperator> operatorProvider;

  private Provider<AlarmScheduler> alarmSchedulerProvider;

  public MainInitialize_Factory(Provider<Context> contextProvider,
      Provider<LoadBuiltin> loadBuiltinProvider, Provider<GetDefaultCity> getDefaultCityProvider,
      Provider<SaveWeather> saveWeatherProvider, Provider<WeatherFormatter> formatterProvider,
      Provider<NetworkObserver> networkObserverProvider, Provider<HasWeathers> hasWeathersProvider,
      Provider<WeatherNotifier> notifierProvider, Provider<WeathersOperator> operatorProvider,
      Provider<AlarmScheduler> alarmSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.loadBuiltinProvider = loadBuiltinProvider;
    this.getDefaultCityProvider = getDefaultCityProvider;
    this.saveWeatherProvider = saveWeatherProvider;
    this.formatterProvider = formatterProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.hasWeathersProvider = hasWeathersProvider;
    this.notifierProvider = notifierProvider;
    this.operatorProvider = operatorProvider;
    this.alarmSchedulerProvider = alarmSchedulerProvider;
  }

  @Override
  public MainInitialize get() {
    return createInitializer();
  }

  /**
   * The constructor has to run first because every injector call writes into the new instance. If
   * a Provider throws partway through, the half-filled instance is never returned.
   */
  public MainInitialize createInitializer() {
    // The Context provider is the first provider consulted, before any of the others.
    MainInitialize instance = new MainInitialize(contextProvider.get());
    MainInitializeInjector.injectLoadBuiltin(instance, loadBuiltinProvider.get());
    MainInitializeInjector.injectGetDefaultCity(instance, getDefaultCityProvider.get());
    MainInitializeInjector.injectSaveWeather(instance, saveWeatherProvider.get());
    MainInitializeInjector.injectFormatter(instance, formatterProvider.get());
    MainInitializeInjector.injectNetworkObserver(instance, networkObserverProvider.get());
    MainInitializeInjector.injectHasWeathers(instance, hasWeathersProvider.get());
    // The WeatherNotifier goes to injectNotifications and the alarm scheduler goes to
    // injectAlarmHelper, so in these two places the injector names differ from the provider names.
    MainInitializeInjector.injectNotifications(instance, notifierProvider.get());
    MainInitializeInjector.injectOperator(instance, operatorProvider.get());
    MainInitializeInjector.injectAlarmHelper(instance, alarmSchedulerProvider.get());
    return instance;
  }

  /**
   * Skips every injector call, so the returned MainInitialize has received only its Context and
   * none of the members that createInitializer() injects.
   */
  public static MainInitialize newInstance(Context context) {
    return new MainInitialize(context);
  }
}
