package com.syvavel.weather.library.animation

import android.animation.ValueAnimator
import com.syvavel.weather.library.icon.AnimatedShapeDrawable

interface Animatable {
    fun animate(target: AnimatedShapeDrawable, phase: Float, drift: Float = 0f): ValueAnimator

    /**
     * Default is a no-op. Shapes that need a slant override this.
     */
    fun tilt() {
    }
}
