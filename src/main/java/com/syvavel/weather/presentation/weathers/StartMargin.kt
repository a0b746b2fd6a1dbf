/*
 * Sets only a 20 dp start margin on the element, leaving its top margin, scale and alpha
 * unchanged.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal object StartMargin : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    putMargin(Gravity.START, 20.dpToPx())
  }
}
