/*
 * Moves the element to the top with no top margin and 20 dp from the start edge, and fades it out
 * fully.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal object StartGravityFade : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    putMargin(Gravity.TOP, 0)
    putMargin(Gravity.START, 20.dpToPx())
    alpha = 0f
  }
}
