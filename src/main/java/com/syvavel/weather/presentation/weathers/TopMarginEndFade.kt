/*
 * Copies the top margin from the given params, sets a 20 dp end margin and fades the element out
 * completely; the margin is read on each call.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.widget.RelativeLayout
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal class TopMarginEndFade(
  private val params: RelativeLayout.LayoutParams
) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    putMargin(Gravity.TOP, params.topMargin)
    putMargin(Gravity.END, 20.dpToPx())
    alpha = 0f
  }
}
