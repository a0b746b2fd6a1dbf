/*
 * Builds a Question shape under the scene and, on each start, eases its y translation from 0 to 1
 * over one second, then runs an endlessly repeating one-second swing.
 */
package com.syvavel.weather.library.icon

import android.animation.ValueAnimator
import android.view.animation.CycleInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.syvavel.weather.library.animation.Question
import com.syvavel.weather.library.math.rotateBy
import com.syvavel.weather.library.math.prepare
import kotlin.math.PI

class PendulumAnimation : WeatherIcon() {
    private val question = Question().prepare {
        parent = scene
        editTranslation { y = 50f }
    }

    override fun onStart(isDay: Boolean) {
        super.onStart(isDay)
        // Resetting here makes a restart begin the slide from the origin.
        question.editTranslation { x = 0f; y = 0f }

        // Chaining with before keeps the swing waiting until the slide has finished.
        addAnimator {
            interpolator = FastOutSlowInInterpolator()
            duration = 1 * 1000

            addResetCallback {
                question.editTranslation { x = 0f; y = 0f }
            }
            // X is pinned at 0 while y follows the eased fraction, so f = 0.5 gives y = 0.5.
            onUpdate { f ->
                question.editTranslation { x = 0f; y = f }
            }
        }.before(
            rotateBy(question, 0f, 0f, (PI / 18).toFloat()) {
                repeatCount = ValueAnimator.INFINITE
                duration = 1 * 1000
                // One cycle per repeat makes the fraction run 0, 1, 0, -1, 0 each second.
                interpolator = CycleInterpolator(1f)
            }
        )
    }

    override fun onStop(isDay: Boolean) {
        super.onStop(isDay)
        question.segment = null
    }
}
