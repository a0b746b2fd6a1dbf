/*
 * Shrinks the element to half scale, sets a top margin with putMargin's default value, and sets a
 * 20 dp end margin.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal object HalfScaleTopEnd : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    setScale(0.5f)
    putMargin(Gravity.TOP)
    putMargin(Gravity.END, 20.dpToPx())
  }
}
