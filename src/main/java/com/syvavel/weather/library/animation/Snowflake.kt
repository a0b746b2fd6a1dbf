/*
 * Draws a six-armed star as three lines of half-length size crossing at the origin 60 degrees
 * apart, stroked at width 5 in white and left open. Copies keep the size, and animate runs a 20 to
 * 100 pulse offset by phase.
 */
package com.syvavel.weather.library.animation

import android.animation.ValueAnimator
import com.syvavel.weather.library.icon.AnimatedShapeDrawable
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.cos
import com.syvavel.weather.library.math.lineTo
import com.syvavel.weather.library.math.moveTo
import com.syvavel.weather.library.math.sin

class Snowflake(private val size: Float = 8f) : PathShape(), Animatable {

    init {
        // With size 8, sin(pi/3) ≈ 0.866 and cos = 0.5, so the slanted lines end at about (±6.93,
        // ±4).
        val radians = Math.PI / 3
        val dx = sin(radians)
        val dy = cos(radians)

        replaceCommands(
                // Vertical line.
                moveTo(0f, size),
                lineTo(0f, -size),

                // Leaning left line.
                moveTo(-size * dx, -size * dy),
                lineTo(size * dx, size * dy),

                // Leaning right line.
                moveTo(size * dx, -size * dy),
                lineTo(dx * -size, dy * size)
        )
        strokeWidth = 5f
        color = Colors.white.color
        isClosed = false
        attachToParent()
    }

    override fun copyInto(shape: Shape): Snowflake {
        return super.copyInto(shape) as Snowflake
    }

    override fun copy(): Snowflake {
        return copyInto(Snowflake(size))
    }

    override fun animate(target: AnimatedShapeDrawable, phase: Float, drift: Float): ValueAnimator {
        // No duration is set here, so the delay scales whatever duration createPulse gives the
        // animator.
        return target.createPulse(this, 20f, 100f, drift) {
            // Phase is a fraction of the pulse duration.
            startDelay = (phase * duration).toLong()
        }
    }
}
