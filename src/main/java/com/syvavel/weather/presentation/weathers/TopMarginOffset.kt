/*
 * Sets the top margin to the params' top margin plus a fixed offset, and sets a 20 dp end margin;
 * for example, 40 px plus an offset of 16 gives 56 px.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.widget.RelativeLayout
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal class TopMarginOffset(
  private val params: RelativeLayout.LayoutParams,
  private val offset: Int
) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    putMargin(Gravity.TOP, params.topMargin + offset)
    putMargin(Gravity.END, 20.dpToPx())
  }
}
