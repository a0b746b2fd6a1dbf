/*
 * Weather icon that adds a wind shape to the scene and, once started, loops an animator that fades
 * and moves the shape while a second animator sways the root shape sideways. onStop puts the wind
 * shape back to full alpha and clears its segment.
 */
package com.syvavel.weather.library.icon

import android.animation.ValueAnimator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.syvavel.weather.library.animation.WindShape
import com.syvavel.weather.library.animation.translateBy
import com.syvavel.weather.library.math.ShapeFactory
import com.syvavel.weather.library.math.translateTo

open class WindAnimation : WeatherIcon() {

    protected val windShape = ShapeFactory.create(WindShape()){
        color = Colors.wind.color
        parent = scene
        alpha = 0f
        setUniformScale(0.7f)
        editTranslation {
            y = 70f
            z = -8f
        }
    }

    override fun onStart(isDay: Boolean) {
        super.onStart(isDay)
        addAnimator {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = FastOutSlowInInterpolator()
            duration = 1500
            // On reset the shape goes to alpha 0.2, the low end of the fade, and loses its
            // segment.
            addResetCallback {
                windShape.alpha = 0.2f
                windShape.segment = null
            }
            onUpdate {
                // Maps the update value onto alpha from 0.2 to 1: 0 gives 0.2, 0.5 gives 0.6, and
                // 1 gives 1.0.
                windShape.alpha = it*0.8f+0.2f
                windShape.translateTo(0f, it)
            }
        }.with(translateBy(getRootShape(), x = 20f){
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = FastOutSlowInInterpolator()
            duration = 1500
        })
    }

    override fun onStop(isDay: Boolean) {
        super.onStop(isDay)
        windShape.alpha = 1f
        windShape.segment = null
    }
}
