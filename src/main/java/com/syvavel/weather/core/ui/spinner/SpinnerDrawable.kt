/*
 * Draws an animated loading indicator on a scene: a faint closed outline, an opaque trimmed copy
 * of it, and check and cross strokes whose visible ranges start empty. startLoading builds a
 * looping animation that slides a window 0.2 long around the outline. startTransition chains three
 * stages, each half of the given duration: morphing the outline through applyProgress, growing the
 * window from where loading left it to the whole outline, and drawing the check or the cross. Both
 * methods release the current animator before adding new ones and call start last. onBoundsChange
 * rescales stroke widths whenever the bounds change.
 */
package com.syvavel.weather.core.ui.spinner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.animation.LinearInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.animation.AnimatorDrawable
import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.clampFloat
import com.syvavel.weather.library.math.curve
import com.syvavel.weather.library.math.derive
import com.syvavel.weather.library.math.lineTo
import com.syvavel.weather.library.math.moveTo
import com.syvavel.weather.library.math.path
import com.syvavel.weather.library.math.point
import com.syvavel.weather.library.text.dpToPx

class SpinnerDrawable : AnimatorDrawable() {

    /**
     * Spinner size
     */
    var size = 50f
        /**
         * Never reassigned in this class, so it stays 50 and offset is 75; the outline coordinates
         * and applyProgress both depend on this value.
         */
        private set

    private val outlinePath: PathShape

    init {
        // offset is 1.5 * size, 75 for a size of 50, so the outline spans y from -75 to 75 and x
        // from -100 to 100.
        val offset = size * 3 / 2
        outlinePath = path {
            // The order of these eight commands matters because applyProgress rewrites commands 1
            // to 7 by index and leaves command 0, the moveTo, in place.
            replaceCommands(
                moveTo(0f, -offset),
                curve(point(size, -offset), point(size, size - offset)),
                curve(point(2 * size, size - offset), point(2 * size, 2 * size - offset)),
                curve(point(2 * size, offset), point(size, offset)),
                lineTo(-size, offset),
                curve(point(-2 * size, offset), point(-2 * size, 2 * size - offset)),
                curve(point(-2 * size, size - offset), point(-size, size - offset)),
                curve(point(-size, -offset), point(0f, -offset))
            )
            color = Colors.white.color
            parent = scene
            alpha = 0.3f
            strokeWidth = 0f
            isClosed = true
        }
    }

    /**
     * Declared after the init block so outlinePath is already assigned when derive runs; the 0..0
     * range stays empty until an animation sets one.
     */
    private val trimArc: PathShape = derive(outlinePath) {
        alpha = 1f
        isClosed = false
        setSegmentRange(0f, 0f)
    }

    private val checkMark = path {
        replaceCommands(
            moveTo(-40f, 10f),
            lineTo(-0f, 30f),
            lineTo(40f, -30f)
        )
        parent = scene
        color = Colors.white.color
        isClosed = false
        setSegmentRange(0f, 0f)
    }

    private val crossFirstStroke = path {
        replaceCommands(
            moveTo(-30f, -30f),
            lineTo(30f, 30f),
        )
        parent = scene
        color = Colors.white.color
        isClosed = false
        setSegmentRange(0f, 0f)
    }

    private val crossSecondStroke = derive(crossFirstStroke) {
        replaceCommands(
            moveTo(30f, -30f),
            lineTo(-30f, 30f)
        )
        setSegmentRange(0f, 0f)
    }

    fun startLoading() {
        reset()
        releaseAnimator()
        addAnimator {
            repeatCount = ValueAnimator.INFINITE
            duration = 2000L
            interpolator = LinearInterpolator()
            addResetCallback {
                trimArc.setSegmentRange(0f, 0f)
            }
            onUpdate {
                // The window wraps past the end: at 0.9 the range is (0.9, 0.1), so start can
                // exceed end, a case startTransition handles separately.
                trimArc.setSegmentRange(it, (it + 0.2f) % 1f)
            }
        }.afterAnimator {
            duration = 250
            onUpdate {
                // Ends at (0, 0.2), the same range the looping animator sets at progress 0, so the
                // two stages meet without a jump.
                trimArc.setSegmentRange(0f, it * 0.2f)
            }
        }
        start()
    }

    /**
     * Morphs the outline, completes the trimmed arc and then draws the check
     * shape when [success] is true, the two crossing strokes otherwise.
     */
    fun startTransition(success: Boolean, duration: Long) {
        releaseAnimator()
        addAnimator {
            // Each stage lasts half of duration by integer division, so a duration of 501 gives
            // 250 ms per stage.
            this.duration = duration / 2
            interpolator = LinearInterpolator()
            addResetCallback {
                applyProgress(0f)
            }
            onUpdate {
                applyProgress(it)
            }
        }.beforeAnimator {
            this.duration = duration / 2
            interpolator = LinearInterpolator()
            var startProgress = 0f
            var endProgress = 0f
            addListener(object : AnimatorListenerAdapter() {
                // Reads the arc's range when this stage starts rather than when it is built, so it
                // picks up wherever the loading window was; if segment is null both values stay 0.
                override fun onAnimationStart(animator: Animator) {
                    trimArc.segment?.run {
                        startProgress = start
                        endProgress = end
                    }
                }
            })
            addResetCallback {
                trimArc.setSegmentRange(0f, 0f)
            }
            onUpdate {
                // Grow the arc from wherever the loading animation left it until it covers the whole outline
                when {
                    // Once the grown length passes 1 the whole outline is shown: with start 0.3
                    // and end 0.5 this happens for progress above 0.8.
                    endProgress + it - startProgress > 1f -> {
                        trimArc.setSegmentRange(0f, 1f)
                    }
                    // A wrapped window such as (0.9, 0.1) first slides forward, giving (0.95,
                    // 0.15) at 0.05; from progress 0.1 it restarts at 0 with length progress +
                    // 0.2, reaching (0, 1) at 0.8.
                    startProgress > endProgress -> {
                        if (startProgress + it < 1f) {
                            val begin = (startProgress + it) % 1f
                            val end = (endProgress + it) % 1f
                            trimArc.setSegmentRange(begin, end)
                        } else {
                            trimArc.setSegmentRange(0f, clampFloat(it + 0.2f, 0f, 1f))
                        }
                    }
                    else -> {
                        // The start stays fixed and only the end advances, wrapping past 1: start
                        // 0.3 and end 0.5 at progress 0.6 give (0.3, 0.1).
                        val end = (endProgress + it) % 1f
                        trimArc.setSegmentRange(startProgress, end)
                    }
                }
            }
        }.beforeAnimator {
            this.duration = duration / 2
            interpolator = FastOutSlowInInterpolator()
            if (success) {
                addResetCallback {
                    checkMark.setSegmentRange(0f, 0f)
                }
                onUpdate {
                    checkMark.setSegmentRange(0f, it)
                }
            } else {
                addResetCallback {
                    crossFirstStroke.setSegmentRange(0f, 0f)
                    crossSecondStroke.setSegmentRange(0f, 0f)
                }
                onUpdate {
                    // The first half draws crossFirstStroke and the second half draws
                    // crossSecondStroke; it * 2 - 1 maps 0.5..1 to 0..1.
                    if (it <= 0.5f) {
                        crossFirstStroke.setSegmentRange(0f, it * 2f)
                    } else {
                        crossSecondStroke.setSegmentRange(0f, it * 2f - 1f)
                    }
                }
            }
        }
        start()
    }

    // Moves the outline's points towards the offset as progress goes from 0 to 1
    private fun applyProgress(progress: Float) {
        // Each point moves linearly from its init position at progress 0 to the edge of the square
        // from -75 to 75 at progress 1: vertical values go from 50 to 75, horizontal ones from 100
        // to 75, and the bottom line's ends from ±50 to 0.
        val offset = size * 3 / 2
        val remaining = 1 - progress
        val newVertical = size.lerp(offset, progress)
        val newHorizontal = (2 * size).lerp(offset, progress)

        // Indices follow the command order in init, and at progress 0 these calls reproduce the
        // init coordinates exactly, so the reset callback restores the original outline.
        outlinePath.commands[1].pointAt(0).set(newVertical, -offset)
        outlinePath.commands[1].pointAt(1).set(newVertical, newVertical - offset)
        outlinePath.commands[2].pointAt(0).set(newHorizontal, newVertical - offset)
        outlinePath.commands[2].pointAt(1).set(newHorizontal, newHorizontal - offset)
        outlinePath.commands[3].pointAt(0).set(newHorizontal, offset)
        outlinePath.commands[3].pointAt(1).set(size * remaining, offset)
        outlinePath.commands[4].pointAt().set(-size * remaining, offset)
        outlinePath.commands[5].pointAt(0).set(-newHorizontal, offset)
        outlinePath.commands[5].pointAt(1).set(-newHorizontal, newHorizontal - offset)
        outlinePath.commands[6].pointAt(0).set(-newHorizontal, newVertical - offset)
        outlinePath.commands[6].pointAt(1).set(-newVertical, newVertical - offset)
        outlinePath.commands[7].pointAt(0).set(-newVertical, -offset)
        outlinePath.commands[7].pointAt(1).set(0f, -offset)
        outlinePath.normalizeCommands()
        // trimArc gets the morphed commands so the opaque arc keeps tracing the changed outline.
        trimArc.commands = outlinePath.commands
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The 1 dp width is divided by scene.scale so it comes out about 1 dp after the scene
        // scales it; the outline keeps its width of 0.
        trimArc.strokeWidth = 1.dpToPx() / scene.scale
        checkMark.strokeWidth = 1.dpToPx() / scene.scale
        crossFirstStroke.strokeWidth = 1.dpToPx() / scene.scale
        crossSecondStroke.strokeWidth = 1.dpToPx() / scene.scale
    }

    private fun Float.lerp(end: Float, fraction: Float): Float {
        // Linear interpolation: 50f.lerp(75f, 0.4f) is 50 + 0.4 * 25 = 60.
        return this + fraction * (end - this)
    }
}
