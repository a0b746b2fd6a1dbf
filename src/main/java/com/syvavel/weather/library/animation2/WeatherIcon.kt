package com.syvavel.weather.library.animation2

import com.syvavel.weather.library.animation.Cloud
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.configure
import com.syvavel.weather.library.math.shape
import com.syvavel.weather.library.math.toColour

/**
 * Only the animated variant offsets moon2 and forwards start and pause.
 */
open class WeatherIcon(private val animated: Boolean = false) : SunAndMoon(60f) {
    private val rootShape = shape {
        editTranslation {
            setX(-5f)
            setY(30f)
        }

        setParent(container)
    }

    init {
        configure(Cloud()) {
            setColor(ColorPalette.white.toArgb())
            setUniformScale(1.2f)
            setParent(rootShape)
        }.withOutline(5f) {
            editTranslation {
                setZ(-4f)
            }
            setColor(toColour("#ddd"))
            setAlpha(0.3f)
        }

        container.editTranslation {
            setX(-60f)
            setY(-40f)
        }

        if (animated) {
            moon2.editTranslation {
                setX(-15f)
                setY(-25f)
                setZ(-8f)
            }
        }
    }

    protected fun getRootShape(): Shape {
        return rootShape
    }

    override fun onStart(immediate: Boolean) {
        // When not animated, the base start is skipped, so the icon keeps its initial pose.
        if (animated) {
            super.onStart(immediate)
        }
    }

    override fun onStop(immediate: Boolean) {
        // Unlike start and pause, the base stop always runs.
        super.onStop(immediate)

        // Same offset (-5, 30) as at creation; keep both in step.
        rootShape.editTranslation {
            setX(-5f)
            setY(30f)
        }
    }

    override fun onPause(immediate: Boolean) {
        if (animated) {
            super.onPause(immediate)
        }
    }
}
