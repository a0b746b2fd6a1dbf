/*
 * Sets each collaborator of MainInitialize by writing its field directly, one static method per
 * field, with no check and no return value. Because the writes reach the fields from outside,
 * those fields must stay visible within this package. A null argument is stored as it is, and a
 * second call overwrites the first.
 */
package com.syvavel.weather.presentation.main;

import com.syvavel.weather.domain.usecase.GetDefaultCity;
import com.syvavel.weather.domain.usecase.HasWeathers;
import com.syvavel.weather.domain.usecase.LoadBuiltin;
import com.syvavel.weather.domain.usecase.SaveWeather;
import com.syvavel.weather.presentation.notification.WeatherNotifier;
import com.syvavel.weather.util.WeatherFormatter;

/**
 * Field setters that MainInitialize_Factory calls after construction. Each method is named after
 * the field it sets.
 */
public final class MainInitializeInjector {
  public static void injectLoadBuiltin(MainInitialize instance, LoadBuiltin loadBuiltin) {
    // These setters need no particular order, since each touches only its own field.
    instance.loadBuiltin = loadBuiltin;
  }

  public static void injectGetDefaultCity(MainInitialize instance, GetDefaultCity getDefaultCity) {
    instance.getDefaultCity = getDefaultCity;
  }

  public static void injectSaveWeather(MainInitialize instance, SaveWeather saveWeather) {
    instance.saveWeather = saveWeather;
  }

  public static void injectFormatter(MainInitialize instance, WeatherFormatter formatter) {
    instance.formatter = formatter;
  }

  public static void injectNetworkObserver(MainInitialize instance, NetworkObserver networkObserver) {
    instance.networkObserver = networkObserver;
  }

  public static void injectHasWeathers(MainInitialize instance, HasWeathers hasWeathers) {
    instance.hasWeathers = hasWeathers;
  }

  public static void injectNotifications(MainInitialize instance, WeatherNotifier notifications) {
    instance.notifications = notifications;
  }

  /**
   * The field is named operator, so callers use injectOperator rather than a name based on
   * WeathersOperator.
   */
  public static void injectOperator(MainInitialize instance, WeathersOperator operator) {
    instance.operator = operator;
  }

  public static void injectAlarmHelper(MainInitialize instance, AlarmScheduler alarmHelper) {
    instance.alarmHelper = alarmHelper;
  }
}
