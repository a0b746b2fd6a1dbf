package com.syvavel.weather.library.icon

import com.syvavel.weather.library.animation.Cloud
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.configure
import com.syvavel.weather.library.math.shape
import com.syvavel.weather.library.math.toColour

/**
 * Only the variant withSunOrMoon offsets the moon and forwards onStart and onDayOrNight.
 */
open class WeatherIcon(private val withSunOrMoon: Boolean = false) : SunAndMoon(60f) {
    private val rootShape = shape {
        editTranslation {
            x = -5f
            y = 30f
        }

        parent = container
    }

    init {
        configure(Cloud()) {
            color = Colors.white.color
            setUniformScale(1.2f)
            parent = rootShape
        }.withOutline(5f) {
            editTranslation {
                z = -4f
            }
            color = "#ddd".toColour().toColorInt()
            alpha = 0.3f
        }

        container.editTranslation {
            x = -60f
            y = -40f
        }

        if (withSunOrMoon) {
            moon.editTranslation {
                x = -15f
                y = -25f
                z = -8f
            }
        }
    }

    protected fun getRootShape(): Shape {
        return rootShape
    }

    override fun onStart(isDay: Boolean) {
        // Without the sun or moon, the base start is skipped, so the icon keeps its initial pose.
        if (withSunOrMoon) {
            super.onStart(isDay)
        }
    }

    override fun onStop(isDay: Boolean) {
        // Unlike onStart and onDayOrNight, the base stop always runs.
        super.onStop(isDay)

        // Same offset (-5, 30) as at creation; keep both in step.
        rootShape.editTranslation {
            x = -5f
            y = 30f
        }
    }

    override fun onDayOrNight(isDay: Boolean) {
        if (withSunOrMoon) {
            super.onDayOrNight(isDay)
        }
    }
}
