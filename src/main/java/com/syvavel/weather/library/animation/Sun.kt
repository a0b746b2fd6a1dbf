package com.syvavel.weather.library.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.OvershootInterpolator
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.configure
import com.syvavel.weather.library.math.group
import com.syvavel.weather.library.math.path
import com.syvavel.weather.library.math.roundShape

/**
 * A sun drawn in two shades of gold, with a spinning animation.
 * @param size The stroke width of the outer shape.
 */
class Sun(size: Float) : Shape() {

    init {
        path {
            strokeWidth = size
            color = Colors.gold1.color
            parent = this@Sun
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in order. The outer path is attached
     * first, then core. The init below must stay after this line, because it reads core.
     */
    private val core = group {
        // Moved back on z, behind the outer path.
        editTranslation { z = -4f }
        color = Colors.gold2.color
        parent = this@Sun
    }

    // Inner shape, a third of the size, turned by a quarter of pi around z.
    init {
        roundShape {
            // A third of the outer stroke width, so a size of 30 gives a 10 by 10 shape.
            width = size / 3f
            height = size / 3f
            strokeWidth = 0f
            isClosed = true
            parent = core
        } configure { editRotation { z = (Math.PI / 4).toFloat() } }
    }

    fun playAnimation(world: AnimatorDrawable): AnimatorSet.Builder {
        // Undoes the 4x scale set by resetSize before the animation starts.
        core.setUniformScale(1f)

        // The spin starts only after the 800 ms overshoot delay ends. It then turns a full 2*pi
        // every 10 s, forever.
        return world.playValueAnimator(
                core.rotateBy(world, z = (Math.PI * 2).toFloat()) {
                    repeatCount = ValueAnimator.INFINITE
                    duration = 10000L
                }
        ).after(
                core.scaleTo(world, 4f) {
                    duration = 800L
                    interpolator = OvershootInterpolator()
                }
        )
    }

    fun resetSize(world: AnimatorDrawable) {
        core.setUniformScale(4f)
    }

}
