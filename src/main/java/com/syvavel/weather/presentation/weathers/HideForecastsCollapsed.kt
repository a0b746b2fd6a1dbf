/*
 * Fades the element to fully transparent without touching its position or scale.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object HideForecastsCollapsed : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    alpha = 0f
  }
}
