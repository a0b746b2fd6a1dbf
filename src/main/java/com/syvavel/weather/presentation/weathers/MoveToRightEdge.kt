/*
 * Moves the element down by offset from its layout top margin and pins it 20dp from the end edge.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.widget.RelativeLayout
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.util.ElementTransition

internal class MoveToRightEdge(private val params: RelativeLayout.LayoutParams, private val offset: Int) : (ElementTransition) -> Unit {
    override fun invoke(receiver: ElementTransition) {
        receiver.also {
            // Relative to the existing margin: topMargin 40 plus offset 120 gives 160.
            it.putMargin(Gravity.TOP, params.topMargin + offset)
            it.putMargin(Gravity.END, 20.dpToPx())
        }
    }
}
