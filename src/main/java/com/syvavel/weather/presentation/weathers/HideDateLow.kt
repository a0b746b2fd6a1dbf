/*
 * Sets only the element's alpha to 0, leaving its scale and margins as they are.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object HideDateLow : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    alpha = 0f
  }
}
