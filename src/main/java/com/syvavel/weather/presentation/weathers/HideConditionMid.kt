/*
 * Hides the element while first restoring its scale to 1.
 */
package com.syvavel.weather.presentation.weathers

import com.syvavel.weather.util.ElementTransition

internal object HideConditionMid : (ElementTransition) -> Unit {
    override fun invoke(receiver: ElementTransition) {
        receiver.setScale(1f)
        receiver.alpha = 0f
    }
}
