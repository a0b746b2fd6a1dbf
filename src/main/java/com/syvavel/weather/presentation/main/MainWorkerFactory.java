package com.syvavel.weather.presentation.main;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainWorkerFactory implements Factory<NetworkObserver> {
  private Provider<Context> contextProvider;

  private Provider<JobSchedulerHelper> notifierProvider;

  public MainWorkerFactory(Provider<Context> contextProvider,
      Provider<JobSchedulerHelper> notifierProvider) {
    this.contextProvider = contextProvider;
    this.notifierProvider = notifierProvider;
  }

  @Override
  public NetworkObserver get() {
    return createWorker();
  }

  /**
   * The JobSchedulerHelper is assigned after the constructor returns, so the constructor cannot
   * use it.
   */
  public NetworkObserver createWorker() {
    NetworkObserver instance = new NetworkObserver(contextProvider.get());
    MainWorkerInjector.injectNotifier(instance, notifierProvider.get());
    return instance;
  }

  /**
   * The result has no jobScheduler set.
   */
  public static NetworkObserver create(Context context) {
    return new NetworkObserver(context);
  }
}
