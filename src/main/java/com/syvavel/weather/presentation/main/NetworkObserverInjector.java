/*
 * Assigns jobScheduler on an existing NetworkObserver, replacing any earlier value.
 */
package com.syvavel.weather.presentation.main;

public final class NetworkObserverInjector {
  public static void injectJobScheduler(NetworkObserver instance, JobSchedulerHelper jobScheduler) {
    instance.jobScheduler = jobScheduler;
  }
}
