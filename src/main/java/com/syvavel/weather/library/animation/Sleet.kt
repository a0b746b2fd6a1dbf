/*
 * Declares a closed path in the rain color whose stroke width comes from the constructor, default
 * 12, and animates it as a 0 to 90 pulse.
 */
package com.syvavel.weather.library.animation

import android.animation.ValueAnimator
import com.syvavel.weather.library.icon.AnimatedShapeDrawable
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.Shape

class Sleet(strokeWidth: Float = 12f) : PathShape(), Animatable {

    init {
        this.strokeWidth = strokeWidth
        color = Colors.rain.color
        isClosed = true
        attachToParent()
    }

    override fun copyInto(shape: Shape): Sleet {
        return super.copyInto(shape) as Sleet
    }

    override fun copy(): Sleet {
        return copyInto(Sleet())
    }

    override fun animate(target: AnimatedShapeDrawable, phase: Float, drift: Float): ValueAnimator {
        return target.createPulse(this, 0f, 90f, drift, false) {
            // Duration is set before the delay so phase scales 2000 ms: phase 0.25 starts 500 ms
            // late.
            duration = 2000L
            startDelay = (phase * duration).toLong()
        }
    }
}
