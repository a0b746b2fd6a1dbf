/*
 * Makes the element fully transparent without changing its margins or scale.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object HideTimeExpanded : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    alpha = 0f
  }
}
