/*
 * Centers the element on its anchor with zero offset and sets full opacity, with the same body as
 * CenterFadeIn.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import com.syvavel.weather.util.ElementTransition

internal class CenterFadeInCollapsed(private val anchor: ElementTransition) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    alignTo(anchor, Gravity.CENTER, 0)
    alpha = 1f
  }
}
