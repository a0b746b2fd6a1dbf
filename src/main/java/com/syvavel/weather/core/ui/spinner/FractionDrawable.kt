/*
 * Scrubs an animated drawable to a given progress by seeking every value animator that sits
 * directly in its animator set.
 */
package com.syvavel.weather.core.ui.spinner

import android.animation.ValueAnimator
import com.syvavel.weather.library.animation.AnimatorDrawable

open class FractionDrawable : AnimatorDrawable() {

    open fun setFraction(progress: Float) {
        // Does nothing while there is no animator set, and skips children that are not value
        // animators.
        animatorSet?.let {
            it.childAnimations.forEach { animator ->
                when (animator) {
                    is ValueAnimator -> {
                        animator.setCurrentFraction(progress)
                    }
                }
            }
        }
    }
}
