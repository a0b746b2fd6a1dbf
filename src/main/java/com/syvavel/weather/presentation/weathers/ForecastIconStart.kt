/*
 * Finds the forecastIcon image in the given view and restarts its animation. Unlike the transition
 * helpers, it acts on a plain View.
 */
package com.syvavel.weather.presentation.weathers

import android.view.View
import com.syvavel.weather.R
import com.syvavel.weather.core.ui.widget.DynamicImageView

internal object ForecastIconStart : (View) -> Unit {
  override fun invoke(view: View) {
    val ref = view.findViewById<DynamicImageView>(R.id.forecastIcon)
    // Resumes the animation, whereas ForecastIconStop pauses it.
    ref.resumeAnimation()
  }
}
