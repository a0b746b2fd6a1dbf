/*
 * Creates NetworkObserver instances in two steps: construct from a Context, then store the job
 * scheduler helper through NetworkObserverInjector. get delegates to createObserver, which pulls
 * both providers again on every call, so each get builds a new observer.
 */
package com.syvavel.weather.presentation.main;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkObserver_Factory implements Factory<NetworkObserver> {
  private Provider<Context> contextProvider;

  private Provider<JobSchedulerHelper> jobSchedulerProvider;

  public NetworkObserver_Factory(Provider<Context> contextProvider,
      Provider<JobSchedulerHelper> jobSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
  }

  @Override
  public NetworkObserver get() {
    return createObserver();
  }

  /**
   * The JobSchedulerHelper is assigned after the constructor returns, so the constructor cannot
   * use it.
   */
  public NetworkObserver createObserver() {
    NetworkObserver instance = new NetworkObserver(contextProvider.get());
    // The helper can only be written once the instance exists, so this must follow the constructor
    // call.
    NetworkObserverInjector.injectJobScheduler(instance, jobSchedulerProvider.get());
    return instance;
  }

  /**
   * The result has no jobScheduler set.
   */
  public static NetworkObserver newInstance(Context context) {
    return new NetworkObserver(context);
  }
}
