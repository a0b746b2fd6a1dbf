/*
 * Centers the element on its anchor with no offset and makes it fully opaque.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import com.syvavel.weather.util.ElementTransition

internal class CenterFadeIn(private val anchor: ElementTransition) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    alignTo(anchor, Gravity.CENTER, 0)
    alpha = 1f
  }
}
