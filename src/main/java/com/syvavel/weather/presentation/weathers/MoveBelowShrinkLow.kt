/*
 * Shifts the element down by offset from its current top margin and sets its scale to 0.3.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.syvavel.weather.util.ElementTransition

internal class MoveBelowShrinkLow(private val view: View, private val params: RelativeLayout.LayoutParams, private val offset: Int) : (ElementTransition) -> Unit {
    override fun invoke(receiver: ElementTransition) {
        // Adds to the layout's existing top margin. For example, topMargin 40 and offset 120 give
        // 160.
        receiver.putMargin(Gravity.TOP, params.topMargin + offset)
        receiver.setScale(0.3f)
    }
}
