/*
 * Hides the element by setting its alpha to 0.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object HideAlphaReset : (ElementTransition) -> Unit {
    override fun invoke(receiver: ElementTransition) {
        receiver.alpha = 0f
    }
}
