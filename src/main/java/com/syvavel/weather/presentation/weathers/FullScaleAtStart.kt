/*
 * Restores full scale and places the element 20 dp from the start edge, leaving its top margin and
 * alpha unchanged.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal object FullScaleAtStart : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    setScale(1f)
    putMargin(Gravity.START, 20.dpToPx())
  }
}
