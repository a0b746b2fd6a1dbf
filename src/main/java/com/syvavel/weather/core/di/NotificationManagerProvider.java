/*
 * Supplies the NotificationManager by calling the module's provideNotificationManager on each get.
 * DaggerAppComponent caches the result with DoubleCheck so that one manager is shared.
 */
package com.syvavel.weather.core.di;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationManagerProvider implements Factory<NotificationManager> {
  private final AppModule module;

  public NotificationManagerProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public NotificationManager get() {
    return provide();
  }

  public NotificationManager provide() {
    return provideNotificationManager(module);
  }

  public static NotificationManagerProvider create(AppModule module) {
    return new NotificationManagerProvider(module);
  }

  public static NotificationManager provideNotificationManager(AppModule instance) {
    // A null from the module throws NullPointerException with this message, so the notifier never
    // receives a missing manager.
    return Preconditions.checkNotNull(instance.provideNotificationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
