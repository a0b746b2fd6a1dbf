/*
 * Finds the forecastIcon image in the given view and pauses its animation, as the counterpart of
 * ForecastIconStart.
 */
package com.syvavel.weather.presentation.weathers

import android.view.View
import com.syvavel.weather.R
import com.syvavel.weather.core.ui.widget.DynamicImageView

internal object ForecastIconStop : (View) -> Unit {
  override fun invoke(view: View) {
    val ref = view.findViewById<DynamicImageView>(R.id.forecastIcon)
    ref.pauseAnimation()
  }
}
