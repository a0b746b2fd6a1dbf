/*
 * Supplies an AlarmScheduler by asking the AppModule for one. get and provide both call the module
 * again on every call, and the wiring in DaggerAppComponent wraps this provider in DoubleCheck so
 * that one scheduler is kept.
 */
package com.syvavel.weather.core.di;

import com.syvavel.weather.presentation.main.AlarmScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmSchedulerProvider implements Factory<AlarmScheduler> {
  private final AppModule module;

  public AlarmSchedulerProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public AlarmScheduler get() {
    return provide();
  }

  public AlarmScheduler provide() {
    return provideAlarmScheduler(module);
  }

  public static AlarmSchedulerProvider create(AppModule module) {
    return new AlarmSchedulerProvider(module);
  }

  public static AlarmScheduler provideAlarmScheduler(AppModule instance) {
    // A null from provideAlarmScheduler throws NullPointerException with this message, so a caller
    // never receives a null scheduler.
    return Preconditions.checkNotNull(instance.provideAlarmScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
