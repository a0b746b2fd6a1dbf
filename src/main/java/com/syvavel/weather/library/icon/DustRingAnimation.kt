/*
 * Draws a dust icon as a light grey horizontal line with a timeline group of dash strokes in the
 * dust colour at the same height. On start, each child of the timeline is reset to x 0 and given a
 * four-second linear pulse, delayed one second more per index. On stop, the children are frozen
 * along a rising sine curve with fading alpha, spaced by their index fraction.
 */
package com.syvavel.weather.library.icon

import android.view.animation.LinearInterpolator
import com.syvavel.weather.library.math.animationTimeline
import com.syvavel.weather.library.math.editPath
import com.syvavel.weather.library.math.lineToX
import com.syvavel.weather.library.math.moveToX
import com.syvavel.weather.library.math.pathShape
import com.syvavel.weather.library.math.sin
import com.syvavel.weather.library.math.toColour

class DustRingAnimation: WeatherIcon() {
    init {
        pathShape {
            replaceCommands(
                moveToX(-80f),
                lineToX(80f))

            editTranslation {
                // This uses the same y offset of 100 as the ring timeline, so the line and the
                // dashes share a baseline.
                y = 100f
            }
            strokeWidth = 16f
            isClosed = false
            color = "#ddd".toColour().toColorInt()
            parent = scene

        }
    }

    private val ring = animationTimeline {
        editTranslation {
            y = 100f
            z = -8f
        }
        parent = scene
        color = Colors.dust.color
    }.also { timeline ->
        val dash = pathShape {
            // Each moveTo and lineTo pair shares one x, so this gives five zero-length strokes 30
            // units apart, from -60 to 60.
            replaceCommands(
                moveToX(-60f),
                lineToX(-60f),
                moveToX(-30f),
                lineToX(-30f),
                moveToX(0f),
                lineToX(-0f),
                moveToX(30f),
                lineToX(30f),
                moveToX(60f),
                lineToX(60f))
            parent = timeline
            strokeWidth = 12f
            isClosed = false
        }
        dash.editPath { }
        dash.editPath { }
        dash.editPath { }
    }

    override fun onStart(isDay: Boolean) {
        super.onStart(isDay)

        ring.children.forEachIndexed { index, child ->
            child.editTranslation {
                // This clears the sine offset that onStop leaves behind, so every pulse starts
                // centred.
                x = 0f
            }
            // Children start one second apart
            playValueAnimator(createPulse(child, 10f, -100f, 0f, false, 0f) {
                duration = 4000
                interpolator = LinearInterpolator()
                startDelay = index * 1000L
            })
        }
    }

    override fun onStop(isDay: Boolean) {
        super.onStop(isDay)

        ring.children.forEachIndexed { index, child ->
            val fraction = index.toFloat() / ring.children.size
            // For example, with four children, index 1 gives a fraction of 0.25 and an angle of
            // π/2, so x becomes 10, y becomes -25 and alpha becomes 0.75.
            val angle = fraction * (2 * Math.PI)

            child.editTranslation {
                x = sin(angle) * 10
                y = fraction * -100f
            }

            // The first child stays fully opaque, and because the fraction stays below 1, the
            // alpha never reaches zero.
            child.alpha = 1- fraction
        }
    }
}
