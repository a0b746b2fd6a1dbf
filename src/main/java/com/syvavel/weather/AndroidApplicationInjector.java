/*
 * Hands a ready MainInitialize to an AndroidApplication by writing it straight into the
 * application's mainInitialize field.
 */
package com.syvavel.weather;

import com.syvavel.weather.presentation.main.MainInitialize;

public final class AndroidApplicationInjector {
  public static void injectMainInitialize(AndroidApplication instance,
      MainInitialize mainInitialize) {
    instance.mainInitialize = mainInitialize;
  }
}
