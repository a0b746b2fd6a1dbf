/*
 * Scales the element down so the region text fits in the view width, less 40 dp and half the icon
 * width.
 */
package com.syvavel.weather.presentation.weathers

import android.view.View
import android.widget.TextView
import com.syvavel.weather.R
import com.syvavel.weather.core.ui.widget.DynamicImageView
import com.syvavel.weather.library.math.clampFloat
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal class FitRegionCollapsed(private val view: View) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    var left = (view.width - 40.dpToPx()).toFloat()
    // Half the icon width is subtracted here, against 30% in FitRegionLow.
    left -= view.findViewById<DynamicImageView>(R.id.icon).width * 0.5f
    // If 40 dp is 100 px, a 1000 px view, a 200 px icon and an 1800 px region give
    // (1000-100-100)/1800 ≈ 0.44, and the clamp keeps the result between 0 and 1.
    setScale(clampFloat(left / view.findViewById<TextView>(R.id.region).width, 0f, 1f))
  }
}
