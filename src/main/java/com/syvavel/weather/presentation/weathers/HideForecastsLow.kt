/*
 * Only sets alpha to 0, with the same body as HideForecastsCollapsed.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object HideForecastsLow : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    alpha = 0f
  }
}
