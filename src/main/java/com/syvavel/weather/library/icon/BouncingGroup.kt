/*
 * Builds an icon that offsets its container by -10 on y at construction, then on each onStart
 * plays a looping animation that swings the root shape's translation by 5 on both x and y.
 */
package com.syvavel.weather.library.icon

import android.view.animation.Animation
import android.view.animation.CycleInterpolator

class BouncingGroup: WeatherIcon(true) {
    init {
        container.editTranslation {
            y = -10f
        }
    }

    override fun onStart(isDay: Boolean) {
        super.onStart(isDay)

        // CycleInterpolator(1f) makes one full back-and-forth every 2000 ms, repeating forever.
        playValueAnimator(translateBy(getRootShape(), 5f, 5f) {
            repeatCount = Animation.INFINITE
            interpolator = CycleInterpolator(1f)
            duration = 2000
        })
    }
}
