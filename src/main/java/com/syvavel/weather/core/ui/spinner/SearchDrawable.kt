/*
 * Draws a ring group holding a faint full arc, an opaque copy of it and a straight pointer line,
 * and animates them between a resting pose and a spinning one. startSpinning shrinks the pointer
 * and the opaque arc, slides the ring to the origin, then regrows the arc to half a turn and
 * rotates it repeatedly. stop turns the arc to a fixed angle, restores its full length, redraws
 * the pointer and slides the ring back. Each transition reads the arc's segment when it starts, so
 * it continues from where the previous one left off.
 */
package com.syvavel.weather.core.ui.spinner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.animation.AccelerateInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.syvavel.weather.library.animation.AnimatorDrawable
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.Arc
import com.syvavel.weather.library.math.ShapeFactory
import com.syvavel.weather.library.math.Vector
import com.syvavel.weather.library.math.cos
import com.syvavel.weather.library.math.rotateBy
import com.syvavel.weather.library.math.sin
import com.syvavel.weather.library.math.translateTo
import com.syvavel.weather.library.text.dpToPx
import kotlin.math.PI

class SearchDrawable : AnimatorDrawable() {

    /**
     * Reusable setups passed as function references; durations are in milliseconds.
     */
    companion object {
        private object ActiveInitializer {
            fun configure(it: Arc) {
                it.editRotation {
                    rotateZ(-PI.toFloat() / 4)
                }
                it.alpha = 1f
            }
        }

        private object ArcRotation {
            fun configure(it: Vector) {
                it.rotateZ(-PI.toFloat() / 4)
            }
        }

        private object FastDurationSetup {
            fun configure(it: ValueAnimator) {
                it.duration = 500L
                it.interpolator = FastOutSlowInInterpolator()
            }
        }

        private object RepeatingSpin {
            fun configure(it: ValueAnimator) {
                it.repeatCount = ValueAnimator.INFINITE
                it.interpolator = AccelerateInterpolator()
                it.duration = 1000L
            }
        }

        private object ShortDuration {
            fun configure(it: ValueAnimator) {
                it.duration = 300L
            }
        }

        private object ReturnDuration {
            fun configure(it: ValueAnimator) {
                it.duration = 300L
                it.interpolator = FastOutSlowInInterpolator()
            }
        }
    }

    /**
     * All geometry below derives from this; with 60 the ring is offset to (-20, -20) and the arc's
     * diameter is 120.
     */
    var size = 60f
        private set
    /**
     * Makes repeated startSpinning or stop calls return early instead of rebuilding the animation
     * chain.
     */
    private var running = false
    private val ring = ShapeFactory.group {
        color = Colors.white.color
        parent = scene
        editTranslation {
            x = (size - 100) / 2
            y = (size - 100) / 2
        }
    }

    private val arc = ShapeFactory.arc {
        diameter = 2 * size
        color = Colors.white.color
        alpha = 0.3f
        parent = ring
    }

    /**
     * The copy starts turned by -π/4 and fully opaque, drawn over the faint 0.3-alpha arc.
     */
    private val active = ShapeFactory.copy(arc, ActiveInitializer::configure)

    /**
     * The line starts at the 45-degree point of radius size, offset by 5 on each axis (about
     * (47.4, 47.4) for size 60), and runs to (100, 100).
     */
    private val pointer = ShapeFactory.path {
        replaceCommands(
                ShapeFactory.moveTo(
                        cos(PI / 4) * size + 5,
                        sin(PI / 4) * size + 5
                ),
                ShapeFactory.lineTo(100f, 100f)
        )
        color = Colors.white.color
        parent = ring
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Converts 1dp into scene units through scene.scale; all three shapes share this width so
        // their strokes match.
        active.strokeWidth = 1.dpToPx / scene.scale
        pointer.strokeWidth = active.strokeWidth
        arc.strokeWidth = active.strokeWidth
    }

    /**
     * Puts every shape back into its resting pose, so a new spin starts from the same layout
     * wherever an earlier animation left them.
     */
    private fun initShapes() {
        pointer.segment = null
        active.segment = null
        active.editRotation(ArcRotation::configure)
        ring.editTranslation {
            x = (size - 100) / 2
            y = (size - 100) / 2
        }
        ring.addChild(arc)
        ring.alpha = 1f
    }

    fun startSpinning() {
        if (running) return
        running = true
        releaseAnimator()
        initShapes()
        val animator = addAnimator {
            duration = 500
            interpolator = FastOutSlowInInterpolator()
            onUpdate {
                // At the end only a 1dp long piece of the active arc is left
                val max = ((size * 2 * PI - 1.dpToPx / scene.scale) / (size * 2 * PI * 2)).toFloat()
                // max is just under 0.5: if 1dp equals 2 scene units, max = (120π − 2)/(240π) ≈
                // 0.4973, so at it = 1 the range [0.4973, 0.5027] spans 2 units of the 120π
                // circumference while the pointer has shrunk to nothing.
                pointer.setSegmentRange(0f, 1 - it)
                active.setSegmentRange(it * max, 1 - it * max)
            }
        }.with(
                ring.translateTo(0f, 0f) { FastDurationSetup.configure(this) }
        )
        animator.beforeAnimator {
            duration = 1000
            var start = 0f
            var end = 0f
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    // Captured when this phase starts rather than when it is built, because the
                    // shrink phase has already changed the segment by then.
                    start = active.segment?.start ?: 0f
                    end = active.segment?.end ?: 0f
                }
            })
            onUpdate {
                // end moves from its captured value to start + 0.5, growing the arc to half a
                // turn; with start 0.4973, end goes from 0.5027 to 0.9973.
                active.setSegmentRange(start, (start + 0.5f - end) * it + end)
            }
        }.before(
                active.rotateBy(z = 2 * PI.toFloat()) { RepeatingSpin.configure(this) }
        )
        start()
    }

    fun stop() {
        if (!running) return
        running = false
        releaseAnimator()
        // Angle still needed to reach 3π/4; for example, rotation.z = π gives −π/4, which is
        // raised by one turn to 7π/4.
        var value = (3 * PI / 4).toFloat() - active.rotation.z
        if (value <= 0) value += 2 * PI.toFloat()
        val animator = playValueAnimator(active.rotateBy(z = value) { ShortDuration.configure(this) })
        animator.withAnimator {
            duration = 300
            var start = 0f
            var end = 0f
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    start = active.segment?.start ?: 0f
                    end = active.segment?.end ?: 0f
                }
            })
            onUpdate {
                // start slides to 0 and end to 1, so the opaque arc returns to its full length.
                active.setSegmentRange(start - start * it, (1 - end) * it + end)
            }
        }.beforeAnimator {
            duration = 300
            interpolator = FastOutSlowInInterpolator()
            onUpdate {
                // The pointer is redrawn from zero to full length, reversing its shrink in
                // startSpinning.
                pointer.setSegmentRange(0f, it)
            }
        }.before(
                ring.translateTo((size - 100) / 2, (size - 100) / 2) { ReturnDuration.configure(this) }
        )
        start()
    }
}
