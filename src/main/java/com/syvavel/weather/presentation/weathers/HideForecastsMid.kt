/*
 * Makes the element fully transparent by setting alpha to 0.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object HideForecastsMid : (ElementTransition) -> Unit {
    override fun invoke(receiver: ElementTransition) {
        receiver.alpha = 0f
    }
}
