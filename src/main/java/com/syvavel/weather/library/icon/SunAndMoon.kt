package com.syvavel.weather.library.icon

import android.animation.ValueAnimator
import android.view.animation.CycleInterpolator
import com.syvavel.weather.library.animation.Moon
import com.syvavel.weather.library.animation.Sun
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.ShapeFactory

open class SunAndMoon(radius: Float = 100f) : AnimatedShapeDrawable() {

    protected val container: Shape = ShapeFactory.create {
        parent = scene
    }

    protected val moon: Shape by lazy {
        ShapeFactory.create().apply {
            // a larger, faint copy of the moon placed behind it
            ShapeFactory.copy(
                ShapeFactory.create(Moon()) {
                    // With the default radius of 100, the moon scales to 50 and its backdrop to
                    // 55.
                    scale = radius / 2
                    color = Colors.brown.color
                    parent = this@apply
                }
            ) {
                scale = radius / 2 + 5
                editTranslation {
                    z = -12f
                }
                alpha = .3f
            }
        }
    }

    protected val sun: Sun by lazy {
        ShapeFactory.create(Sun(radius)) {
            editTranslation {
                z = -8f
            }
        }
    }

    override fun onStart(isDay: Boolean) {
        super.onStart(isDay)

        if (isDay) {
            sun.playAnimation(this)
        } else {
            playValueAnimator(
                rotateTo(moon, z = (Math.PI / 18).toFloat()) {
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = CycleInterpolator(1f)
                    duration = 3000
                }
            )
        }
    }

    override fun onStop(isDay: Boolean) {
        super.onStop(isDay)

        // Only the sun is animated in the isDay path of onStart, so only it needs its size
        // reset.
        if (isDay) {
            sun.resetSize(this)
        }
    }

    /**
     * Only one body stays attached to container: the sun when isDay is set, otherwise the moon.
     * Reading either lazy value here also creates it.
     */
    override fun onDayOrNight(isDay: Boolean) {
        super.onDayOrNight(isDay)

        if (isDay) {
            container.addChild(sun)
            moon.removeFromParent()
        } else {
            container.addChild(moon)
            sun.removeFromParent()
        }
    }
}
