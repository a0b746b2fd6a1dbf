/*
 * Applies the params' top margin, read on each call, then shrinks the element to 30% scale and
 * makes it fully transparent.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.syvavel.weather.util.ElementTransition

internal class TopMarginFadeOut(
  private val view: View,
  val params: RelativeLayout.LayoutParams
) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    putMargin(Gravity.TOP, params.topMargin)
    setScale(0.3f)
    alpha = 0f
  }
}
