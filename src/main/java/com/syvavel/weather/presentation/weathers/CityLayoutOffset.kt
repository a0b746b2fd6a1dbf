/*
 * Places the element using a top margin worked out from the current heights of the temperature,
 * city and region views, plus a fixed 20 dp start margin.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.syvavel.weather.R
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal class CityLayoutOffset(private val view: View) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    val layoutHeight = view.findViewById<TextView>(R.id.temperature).height
    val textHeight = view.findViewById<TextView>(R.id.city).height
    val regionHeight = view.findViewById<TextView>(R.id.region).height
    // Centers the region vertically in the space the temperature leaves beside the city
    val topMargin = (layoutHeight - textHeight - regionHeight) / 2
    // Heights of 120, 60 and 20 px give (120-60-20)/2 = 20 px; the margin goes negative when city
    // and region together are taller than the temperature.
    putMargin(Gravity.TOP, topMargin)
    putMargin(Gravity.START, 20.dpToPx())
  }
}
