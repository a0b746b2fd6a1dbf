/*
 * AnimatedShapeDrawable switches an AnimatorDrawable between animated and still day or night
 * modes, renders the current frame into a bitmap, and builds looping ValueAnimators that drive a
 * Shape's rotation, translation and alpha. Each mode method releases the current animator, then
 * calls the onDayOrNight hook, then onStart or onStop, which subclasses override. Each animator
 * factory records the shape's translation and alpha before any update and registers a reset
 * callback that restores them, so every frame is computed from that base pose.
 */
package com.syvavel.weather.library.icon

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.animation.LinearInterpolator
import com.syvavel.weather.library.animation.AnimatorDrawable
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.sin
import kotlin.math.PI

open class AnimatedShapeDrawable : AnimatorDrawable() {

    /**
     * Each mode releases the current animator, picks day or night, then starts or stops; isDay is
     * false for night modes, true for day ones.
     */
    fun asDynamicNight(): AnimatedShapeDrawable {
        releaseAnimator()
        onDayOrNight(false)
        onStart(false)
        return this
    }

    fun asDynamicDay(): AnimatedShapeDrawable {
        releaseAnimator()
        onDayOrNight(true)
        onStart(true)
        return this
    }

    fun asStaticNight(): AnimatedShapeDrawable {
        releaseAnimator()
        onDayOrNight(false)
        onStop(false)
        return this
    }

    fun asStaticDay(): AnimatedShapeDrawable {
        releaseAnimator()
        onDayOrNight(true)
        onStop(true)
        return this
    }

    /**
     * Draws the current frame into [bitmap].
     */
    fun drawToBitmap(bitmap: Bitmap): Bitmap {
        // Clearing to transparent means a reused bitmap keeps no pixels from an earlier frame.
        bitmap.eraseColor(Color.TRANSPARENT)
        // The bounds are set to the bitmap's size so draw fills it, and they stay set after this
        // call.
        setBounds(0, 0, bitmap.width, bitmap.height)
        draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Creates a looping animator that moves and tilts [shape], then fades it out.
     */
    fun createRotation(
        shape: Shape,
        radius: Float,
        spread: Float = 0f,
        alphaOffset: Float = 0f,
        block: (ValueAnimator.() -> Unit)? = null
    ): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1500
            interpolator = LinearInterpolator()

            // block runs after the defaults, so it can override the repeat count, duration or
            // interpolator.
            block?.also { it(this) }
        }

        val translation = shape.translation.copy()
        val alpha = shape.alpha

        addResetCallback {
            shape.alpha = alpha
            shape.translation.setFrom(translation)
        }

        animator.onUpdate { fraction ->
            if (fraction <= 2 / 3f) {
                val progress = fraction * 3 / 2f
                val dx = spread * progress

                shape.editRotation {
                    val percent = dx / radius
                    // The tilt is an eighth of a turn scaled by dx/radius, so dx equal to radius
                    // gives -π/4.
                    z = (-PI * 2 * percent / 8).toFloat()
                }

                shape.alpha = alpha
                shape.editTranslation {
                    x = translation.x + dx * progress
                    y = translation.y + radius * progress
                }
            } else {
                val progress = fraction - 2 / 3f
                // alphaDelta runs from 0 to 1 across the last third; at fraction 5/6 alpha becomes
                // alpha - 0.5 + alphaOffset, with no clamping here.
                val alphaDelta = progress * 3f

                shape.alpha = alpha - alphaDelta + alphaOffset
            }
        }

        return animator
    }

    /**
     * Creates a looping animator that moves, optionally rotates and fades [shape].
     */
    fun createPulse(
        shape: Shape,
        amplitude: Float,
        rise: Float,
        drift: Float = 0f,
        rotates: Boolean = true,
        alphaOffset: Float = 1f,
        block: (ValueAnimator.() -> Unit)? = null
    ): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 3000

            block?.also { it(this) }
        }

        val translation = shape.translation.copy()
        val alpha = shape.alpha

        addResetCallback {
            shape.alpha = alpha
            shape.translation.setFrom(translation)
        }

        animator.onUpdate { fraction ->
            val z = 2 * PI * fraction
            if (rotates) shape.editRotation { this.z = z.toFloat() }

            // A nonzero drift gives a steady sideways move, otherwise the shape sways by amplitude
            // times the sine of the cycle angle.
            val dx = if (drift != 0f) {
                drift * fraction
            } else {
                amplitude * sin(z)
            }

            shape.editTranslation {
                // dx is multiplied by fraction again, so at fraction 0.5 a drift produces an x
                // offset of drift * 0.25.
                x = translation.x + dx * fraction
                y = translation.y + rise * fraction
            }

            // With the default alphaOffset of 1, alpha falls from alpha + 1 to alpha over each
            // cycle.
            shape.alpha = alpha - fraction + alphaOffset
        }

        return animator
    }

    /**
     * The three hooks do nothing by default, so the mode methods only release the animator unless
     * a subclass overrides them.
     */
    protected open fun onStart(isDay: Boolean) {
    }

    protected open fun onStop(isDay: Boolean) {
    }

    protected open fun onDayOrNight(isDay: Boolean) {
    }
}
