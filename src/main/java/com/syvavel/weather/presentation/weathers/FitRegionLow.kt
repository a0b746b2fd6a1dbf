/*
 * Scales the element so the region text fits in the width that remains after a 50 dp inset, 30% of
 * the icon, the temperature and unit texts, and the params' left margin.
 */
package com.syvavel.weather.presentation.weathers

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvavel.weather.R
import com.syvavel.weather.core.ui.widget.DynamicImageView
import com.syvavel.weather.library.math.clampFloat
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal class FitRegionLow(
  private val view: View,
  private val params: RelativeLayout.LayoutParams
) : (ElementTransition) -> Unit {
  override fun invoke(transition: ElementTransition) = with(transition) {
    // Width left for the region beside the icon, temperature and unit
    var left = (view.width - 50.dpToPx()).toFloat()
    left -= view.findViewById<DynamicImageView>(R.id.icon).width * 0.3f
    left -= view.findViewById<TextView>(R.id.temperature).width
    left -= view.findViewById<TextView>(R.id.unit).width
    left -= params.leftMargin
    // For example, 900 px left for a 1200 px region gives 0.75; a region narrower than the space
    // stays at 1, and negative space clamps to 0.
    setScale(clampFloat(left / view.findViewById<TextView>(R.id.region).width, 0f, 1f))
  }
}
