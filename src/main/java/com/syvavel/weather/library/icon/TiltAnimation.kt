package com.syvavel.weather.library.icon

import android.animation.ValueAnimator
import android.view.animation.CycleInterpolator
import com.syvavel.weather.library.animation.createFunnel

class TiltAnimation : WeatherIcon() {
    /**
     * Holds one offset per child of funnel, by index. It needs at least as many entries as
     * funnel has children, or the index lookup throws.
     */
    private val offsets = arrayOf(0f, 1f, 11f, 22f, 10f)

    private val funnel = createFunnel {
        editTranslation {
            y = 110f
            z = -8f
        }
        color = Colors.wind.color
        parent = scene
    }

    override fun onStart(isDay: Boolean) {
        super.onStart(isDay)

        addAnimator {
            repeatCount = ValueAnimator.INFINITE
            // fraction follows one sine wave (0, 1, 0, -1, 0), so the group swings ±20 and
            // funnel swings ±40 around base.
            interpolator = CycleInterpolator(1f)
            duration = 4 * 1000

            val startPosition = getRootShape().translation.copy()
            addResetCallback {
                getRootShape().translation.setFrom(startPosition)
                funnel.editTranslation { x = 0f }
                funnel.children.forEach { it.editTranslation { x = 0f } }
            }
            onUpdate { fraction ->
                getRootShape().editTranslation { x = startPosition.x + 20 * fraction }
                funnel.editTranslation { x = 40 * fraction }
                funnel.children.forEachIndexed { index, shape ->
                    shape.editTranslation { x = offsets[index] * fraction }
                }
            }
        }
    }

    override fun onStop(isDay: Boolean) {
        super.onStop(isDay)
        // Parks each child at its full offset, the fraction 1 pose.
        funnel.editTranslation { x = -10f }
        funnel.children.forEachIndexed { index, shape ->
            shape.editTranslation { x = offsets[index] }
        }
    }
}
