/*
 * Zeroes the top margin and makes the element fully transparent, leaving its start or end margin
 * unchanged.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import com.syvavel.weather.util.ElementTransition

internal object TopGravityReset : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    putMargin(Gravity.TOP, 0)
    alpha = 0f
  }
}
