/*
 * Defines a teardrop path with its tip at (0, -2·size), straight sides down to (±size, 0) and two
 * curves forming the rounded bottom through (0, size), drawn with zero stroke width as a closed
 * shape in the rain color. Copies are new Raindrops of the same size filled by copyInto, and
 * animate hands off to the target's rotation animator.
 */
package com.syvavel.weather.library.animation

import android.animation.ValueAnimator
import com.syvavel.weather.library.icon.AnimatedShapeDrawable
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.curveTo
import com.syvavel.weather.library.math.lineTo
import com.syvavel.weather.library.math.moveTo
import com.syvavel.weather.library.math.vector

class Raindrop(private val size: Float = 8f) : PathShape(), Animatable {

    init {
        replaceCommands(
                moveTo(-size, 0f),
                lineTo(0f, -size * 2),
                lineTo(size, 0f),
                curveTo(vector(size, size), vector(0f, size)),
                curveTo(vector(-size, size), vector(-size, 0f))
        )
        strokeWidth = 0f
        isClosed = true
        color = Colors.rain.color
        attachToParent()
    }

    /**
     * The cast throws ClassCastException unless the shape returned by the base copy is a Raindrop.
     */
    override fun copyInto(shape: Shape): Raindrop {
        return super.copyInto(shape) as Raindrop
    }

    override fun copy(): Raindrop {
        return copyInto(Raindrop(size))
    }

    override fun animate(target: AnimatedShapeDrawable, phase: Float, drift: Float): ValueAnimator {
        return target.createRotation(this, 90f, drift) {
            // Phase is a fraction of the animator's duration, so 0.5 on a 1000 ms run starts 500
            // ms late.
            startDelay = (phase * duration).toLong()
        }
    }
}
