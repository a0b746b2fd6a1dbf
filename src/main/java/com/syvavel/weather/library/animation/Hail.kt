package com.syvavel.weather.library.animation

import android.animation.ValueAnimator
import com.syvavel.weather.library.icon.AnimatedShapeDrawable
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.RoundShape
import com.syvavel.weather.library.math.Shape
import kotlin.math.PI

class Hail(size: Float = 12f) :
    RoundShape(), Animatable {

    init {
        width = size
        height = size
        color = Colors.white.color
        strokeWidth = 0f
        isClosed = true
        attachToParent()
    }

    override fun copyInto(shape: Shape): Hail = super.copyInto(shape) as Hail

    override fun copy(): Hail {
        return copyInto(Hail())
    }

    override fun animate(target: AnimatedShapeDrawable, phase: Float, drift: Float): ValueAnimator {
        return target.createPulse(this, 0f, 90f, drift) {
            duration = 2000
            // Delay is the duration scaled by phase. For example, phase 0.5 gives a start 1000 ms
            // late, staggering otherwise identical pulses.
            startDelay = (duration * phase).toLong()
        }
    }

    override fun tilt() {
        editRotation {
            // PI/4 is 45° expressed in radians.
            z = (PI / 4).toFloat()
        }
    }

}
