/*
 * Hands out JobSchedulerHelper for Dagger by passing the AppModule it holds to the module's
 * provider method: get() goes through provide() to the static provideJobSchedulerHelper, which
 * asks the module again on each call.
 */
package com.syvavel.weather.core.di;

import com.syvavel.weather.presentation.main.JobSchedulerHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the JobSchedulerHelper binding from provideJobSchedulerHelper(). The component
 * caches it through DoubleCheck.
 */
public final class JobSchedulerHelperProvider implements Factory<JobSchedulerHelper> {
  private final AppModule module;

  public JobSchedulerHelperProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public JobSchedulerHelper get() {
    return provide();
  }

  public JobSchedulerHelper provide() {
    return provideJobSchedulerHelper(module);
  }

  /**
   * create() only wraps the constructor; the public static provideJobSchedulerHelper can also be
   * called directly with any module instance, without a factory.
   */
  public static JobSchedulerHelperProvider create(AppModule module) {
    return new JobSchedulerHelperProvider(module);
  }

  public static JobSchedulerHelper provideJobSchedulerHelper(AppModule instance) {
    // A null module result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideJobSchedulerHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
