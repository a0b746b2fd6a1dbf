package com.syvavel.weather.core.di;

import com.syvavel.weather.presentation.main.JobSchedulerHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the JobSchedulerHelper binding from provideMainViewModelFactoryHelper(). The component
 * caches it through DoubleCheck.
 */
public final class NavigatorProvider implements Factory<JobSchedulerHelper> {
  private final AppModule module;

  public NavigatorProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public JobSchedulerHelper get() {
    return provide();
  }

  public JobSchedulerHelper provide() {
    return provideNavigator(module);
  }

  public static NavigatorProvider create(AppModule module) {
    return new NavigatorProvider(module);
  }

  public static JobSchedulerHelper provideNavigator(AppModule instance) {
    // A null module result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideMainViewModelFactoryHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
