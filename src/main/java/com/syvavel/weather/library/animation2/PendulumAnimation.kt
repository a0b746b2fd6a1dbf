package com.syvavel.weather.library.animation2

import android.animation.ValueAnimator
import android.view.animation.CycleInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.syvavel.weather.library.animation.Question
import com.syvavel.weather.library.graphics.animation.rotateBy
import com.syvavel.weather.library.graphics.math.prepare
import com.syvavel.weather.library.graphics.math.setTranslate
import kotlin.math.PI

class PendulumAnimation : WeatherIcon() {
    private val timeline = Question().prepare {
        addChild(scene)
        editTranslation { y = 50f }
    }

    override fun onStart(start: Boolean) {
        super.onStart(start)
        // Resetting here makes a restart begin the slide from the origin.
        timeline.setTranslate(0f, 0f)

        animator {
            interpolator = FastOutSlowInInterpolator()
            duration = 1 * 1000

            doOnReset {
                timeline.setTranslate(0f, 0f)
            }
            onUpdate { f ->
                timeline.setTranslate(0f, f)
            }
        }.before(
            rotateBy(timeline, 0f, 0f, (PI / 18).toFloat()) {
                repeatCount = ValueAnimator.INFINITE
                duration = 1 * 1000
                interpolator = CycleInterpolator(1f)
            }
        )
    }

    override fun onStop(stop: Boolean) {
        super.onStop(stop)
        timeline.setSegment(null)
    }
}
