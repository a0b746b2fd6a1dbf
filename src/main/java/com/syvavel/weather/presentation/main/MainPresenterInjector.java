package com.syvavel.weather.presentation.main;

import com.syvavel.weather.domain.usecase.GetDefaultCity;
import com.syvavel.weather.domain.usecase.HasWeathers;
import com.syvavel.weather.domain.usecase.LoadBuiltin;
import com.syvavel.weather.domain.usecase.SaveWeather;
import com.syvavel.weather.presentation.notification.WeatherNotifier;
import com.syvavel.weather.util.WeatherFormatter;

/**
 * Field setters that MainPresenterFactory calls after construction. Method names differ from the
 * fields they set: injectWorker sets networkObserver, injectNotifier sets notifications,
 * injectViewModel sets operator, and injectState sets alarmHelper.
 */
public final class MainPresenterInjector {
  public static void injectLoadBuiltin(MainInitialize instance, LoadBuiltin loadBuiltin) {
    instance.loadBuiltin = loadBuiltin;
  }

  public static void injectDefaultCity(MainInitialize instance, GetDefaultCity getDefaultCity) {
    instance.getDefaultCity = getDefaultCity;
  }

  public static void injectSaveWeather(MainInitialize instance, SaveWeather saveWeather) {
    instance.saveWeather = saveWeather;
  }

  public static void injectPreferences(MainInitialize instance, WeatherFormatter preferences) {
    instance.formatter = preferences;
  }

  public static void injectWorker(MainInitialize instance, NetworkObserver worker) {
    instance.networkObserver = worker;
  }

  public static void injectHasWeathers(MainInitialize instance, HasWeathers hasWeathers) {
    instance.hasWeathers = hasWeathers;
  }

  public static void injectNotifier(MainInitialize instance, WeatherNotifier notifier) {
    instance.notifications = notifier;
  }

  public static void injectViewModel(MainInitialize instance, WeathersOperator viewModel) {
    instance.operator = viewModel;
  }

  public static void injectState(MainInitialize instance, AlarmScheduler state) {
    instance.alarmHelper = state;
  }
}
