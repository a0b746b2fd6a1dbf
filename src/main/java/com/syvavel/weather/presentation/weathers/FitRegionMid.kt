/*
 * Works out a scale for the region label so it fits the horizontal room left after the icon,
 * temperature, unit and left margin, using widths measured when invoked.
 */
package com.syvavel.weather.presentation.weathers

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.syvavel.weather.R.id as ViewIds
import com.syvavel.weather.core.ui.widget.DynamicImageView
import com.syvavel.weather.library.math.clampFloat
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal class FitRegionMid(private val view: View, private val params: RelativeLayout.LayoutParams) : (ElementTransition) -> Unit {
    override fun invoke(receiver: ElementTransition) {
        view.also {
            // Scales the region label down to the width left beside the icon, temperature and unit.
            val currentRight = it.width - 50.dpToPx() - it.findViewById<DynamicImageView>(ViewIds.icon).width * 0.3f
            val currentCity = currentRight - it.findViewById<TextView>(ViewIds.temperature).width
            // Worked case: width 1000, a 50dp term of 150 and icon width 200 give 790; temperature
            // 300 leaves 490; unit 50 and left margin 40 leave 400.
            val cityRight = currentCity - it.findViewById<TextView>(ViewIds.unit).width - params.leftMargin
            // Continuing the example, a region width of 500 gives 0.8. A region width of 0 makes
            // the float division return Infinity or NaN.
            val fraction = cityRight / it.findViewById<TextView>(ViewIds.region).width
            // Bounds 0 and 1 mean the label is only ever shrunk, never enlarged.
            receiver.setScale(clampFloat(fraction, 0f, 1f))
        }
    }
}
