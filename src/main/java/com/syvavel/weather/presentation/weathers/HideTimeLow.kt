/*
 * Has the same body as HideTimeExpanded: alpha goes to 0 and nothing else changes.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object HideTimeLow : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    alpha = 0f
  }
}
