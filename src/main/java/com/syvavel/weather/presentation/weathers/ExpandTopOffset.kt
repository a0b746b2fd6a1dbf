/*
 * Sets a top margin equal to the expand view's height, less 24 dp, less the scaled height of
 * expandRoot, then truncates it to Int.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.syvavel.weather.R
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal class ExpandTopOffset(private val view: View) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    // Uses the height as drawn after vertical scaling, so a 200 px root at scaleY 0.5 counts as
    // 100 px.
    val height = view.findViewById<RelativeLayout>(R.id.expandRoot).height *
        view.findViewById<RelativeLayout>(R.id.expandRoot).scaleY
    val topMargin = view.findViewById<RelativeLayout>(R.id.expand).height - 24.dpToPx() - height
    putMargin(Gravity.TOP, topMargin.toInt())
  }
}
