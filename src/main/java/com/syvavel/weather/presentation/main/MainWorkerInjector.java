package com.syvavel.weather.presentation.main;

public final class MainWorkerInjector {
  /**
   * Writes the helper into the jobScheduler field, replacing any earlier value.
   */
  public static void injectNotifier(NetworkObserver instance, JobSchedulerHelper notifier) {
    instance.jobScheduler = notifier;
  }
}
