/*
 * Groups ElementTransition objects so that one fraction or interpolator drives them all.
 * setFraction pushes the value to each transition in the list and then to the progress listener.
 */
package com.syvavel.weather.util

import android.animation.TimeInterpolator
import android.view.View

class ElementTransitionSet {

    private var progressListener: ((Float) -> Unit)? = null
    private val transitions by lazy { ArrayList<ElementTransition>() }
    private var fraction = 0f

    fun addTransition(transition: ElementTransition): ElementTransition {
        transitions.add(transition)
        return transition
    }

    fun createTransition(target: View, block: (ElementTransition.() -> Unit)?): ElementTransition {
        return ElementTransition.create(target, block).setTransitionSet(this)
    }

    fun setFraction(value: Float) {
        fraction = value
        // Only transitions passed to addTransition are in the list, and they are updated in the
        // order they were added.
        transitions.forEach { it.currentFraction = value }
        progressListener?.invoke(value)
    }

    fun setInterpolator(interpolator: TimeInterpolator) {
        transitions.forEach { it.setInterpolator(interpolator) }
    }
}
