/*
 * Aligns the element to the top of the anchor element, using the top margin from the given params
 * as the offset; it reads that margin on every call.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.widget.RelativeLayout
import com.syvavel.weather.util.ElementTransition

internal class AlignTopToAnchor(
  private val anchor: ElementTransition,
  private val params: RelativeLayout.LayoutParams
) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    alignTo(anchor, Gravity.TOP, params.topMargin)
  }
}
