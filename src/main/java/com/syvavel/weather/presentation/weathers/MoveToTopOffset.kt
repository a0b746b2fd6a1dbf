/*
 * Sets the element's top margin to offset alone.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.syvavel.weather.util.ElementTransition

internal class MoveToTopOffset(private val view: View, private val params: RelativeLayout.LayoutParams, private val offset: Int) : (ElementTransition) -> Unit {
    override fun invoke(receiver: ElementTransition) {
        // The layout's current topMargin plays no part, so offset is the absolute margin.
        receiver.putMargin(Gravity.TOP, offset)
    }
}
