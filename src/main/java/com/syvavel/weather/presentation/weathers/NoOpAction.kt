/*
 * A parameterless action that does nothing, usable wherever a () -> Unit is expected.
 */
package com.syvavel.weather.presentation.weathers

internal object NoOpAction : () -> Unit {
  override fun invoke() {
    // Do nothing
  }
}
