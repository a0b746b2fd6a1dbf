/*
 * Restores full scale while making the element fully transparent, so it hides without shrinking.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object HideConditionExpanded : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    setScale(1f)
    alpha = 0f
  }
}
