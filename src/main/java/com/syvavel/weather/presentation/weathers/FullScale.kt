/*
 * Resets the element's scale to 1 and leaves its margins and alpha unchanged.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object FullScale : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    setScale(1f)
  }
}
