/*
 * Works out margins that centre the region label vertically in the space left below the city
 * label, with a fixed start inset.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.syvavel.weather.R.id as ViewIds
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal class CenterTextsVertically(private val view: View, private val height: Int) : (ElementTransition) -> Unit {
    override fun invoke(receiver: ElementTransition) {
        view.also {
            val cityHeight = it.findViewById<TextView>(ViewIds.city).height
            // Uses the heights as measured at call time. For example, height 300 and city height
            // 100 leave 200.
            val restHeight = height - cityHeight
            val regionHeight = it.findViewById<TextView>(ViewIds.region).height
            // Integer division truncates. With 200 left and region height 60, the top margin is
            // (200 - 60) / 2 = 70.
            receiver.putMargin(Gravity.TOP, (restHeight - regionHeight) / 2)
            receiver.putMargin(Gravity.START, 20.dpToPx())
        }
    }
}
