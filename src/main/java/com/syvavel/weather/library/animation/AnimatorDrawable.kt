/*
 * Wraps a scene in a Drawable and drives it with one AnimatorSet that is created on first use.
 * Drawing goes straight to the scene, alpha is mapped onto it, and bounds changes rescale it. The
 * animator helpers all feed the set from getOrCreateAnimatorSet, and start, pause, resume or reset
 * then act on that set. releaseAnimator drops the set, so the next helper call builds a fresh one.
 */
package com.syvavel.weather.library.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.createScene
import kotlin.math.min

open class AnimatorDrawable : Drawable() {

    /**
     * Null until a helper or getOrCreateAnimatorSet runs; start, startDelayed, resume and
     * pauseIfRunning do nothing while it is null.
     */
    protected var animatorSet: AnimatorSet? = null
        private set

    private var frameInterval = 1.0f / 60

    /**
     * The scene starts fully opaque; setAlpha fades it.
     */
    val scene = createScene {
        alpha = 1f
    }

    /**
     * Run by reset in the order they were registered.
     */
    private val resetCallbacks = mutableListOf<() -> Unit>()
    override fun draw(canvas: Canvas) {
        scene.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        // Maps the 0–255 Drawable range onto 0..1, so 128 gives about 0.502.
        scene.alpha = alpha / 255.0f
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        if (bounds != null) {
            applyBounds(bounds.width(), bounds.height())
        }
    }

    // The scene is laid out for a 240 px square and scaled to the smaller side.
    private fun applyBounds(width: Int, height: Int) {
        // For 480×360 bounds the smaller side is 360, giving a scale of 1.5.
        scene.setUniformScale(min(width, height) / 240.0f)
        scene.setBounds(width, height)
    }

    fun getOrCreateAnimatorSet(): AnimatorSet {
        // The first call creates and stores the set, and later calls return the same instance.
        return animatorSet ?: AnimatorSet().also { animatorSet = it }
    }

    fun addAnimator(block: ValueAnimator.() -> Unit) =
        getOrCreateAnimatorSet().playAnimator(block)

    fun playValueAnimator(anim: ValueAnimator) = getOrCreateAnimatorSet().play(anim)

    fun reset() {
        // The set is cancelled before the callbacks run. invalidateSelf runs once per callback, so
        // with no callbacks nothing is redrawn.
        animatorSet?.cancel()
        resetCallbacks.forEach { callback ->
            callback()
            invalidateSelf()
        }
    }

    fun releaseAnimator() {
        // The old set is left paused, and any later helper builds into a new set.
        animatorSet?.pause()
        animatorSet = null
    }

    /**
     * Returns false when no set exists yet.
     */
    fun isAnimating(): Boolean = animatorSet?.isRunning ?: false

    fun addResetCallback(block: () -> Unit) {
        resetCallbacks.add(block)
    }

    fun start() {
        // A second call while running is ignored rather than restarting the set.
        if (isAnimating()) {
            return
        }
        animatorSet?.start()
    }

    fun startDelayed(delay: Long) {
        if (isAnimating()) {
            return
        }
        animatorSet?.apply {
            startDelay = delay
            start()
        }
    }

    /**
     * Only a set that was paused is resumed; a stopped set stays stopped.
     */
    fun resume() {
        if (animatorSet?.isPaused == true) {
            animatorSet?.resume()
        }
    }

    fun pauseIfRunning() {
        if (isAnimating()) {
            animatorSet?.pause()
        }
    }

    /**
     * Each builder helper makes a 0→1 float animator and configures it with the block. It then
     * links it through play, with, before or after.
     */
    fun AnimatorSet.playAnimator(
        block: ValueAnimator.() -> Unit
    ): AnimatorSet.Builder {
        return play(
            ValueAnimator.ofFloat(0f, 1f).apply { block(this) }
        )
    }

    fun AnimatorSet.Builder.withAnimator(
        block: ValueAnimator.() -> Unit
    ): AnimatorSet.Builder {
        return with(
            ValueAnimator.ofFloat(0f, 1f).apply { block(this) }
        )
    }

    fun AnimatorSet.Builder.beforeAnimator(
        block: ValueAnimator.() -> Unit
    ): AnimatorSet.Builder {
        return before(
            ValueAnimator.ofFloat(0f, 1f).apply { block(this) }
        )
    }

    fun AnimatorSet.Builder.afterAnimator(
        block: ValueAnimator.() -> Unit
    ): AnimatorSet.Builder {
        return after(
            ValueAnimator.ofFloat(0f, 1f).apply { block(this) }
        )
    }

    fun ValueAnimator.onUpdate(block: (Float) -> Unit) {
        update(this@AnimatorDrawable, block)
    }

    /**
     * Defaults keep the shape's current coordinates, so only the axes passed in change; the By
     * variants default to a zero offset instead.
     */
    fun translateTo(
        shape: Shape, x: Float = shape.translation.x, y: Float = shape.translation.y,
        z: Float = shape.translation.z, block: (ValueAnimator.() -> Unit)? = null
    ) = shape.translateTo(this, x, y, z, block)

    fun translateBy(
        shape: Shape, x: Float = 0f, y: Float = 0f, z: Float = 0f,
        block: (ValueAnimator.() -> Unit)? = null
    ) = shape.translateBy(this, x, y, z, block)

    fun rotateTo(
        shape: Shape, x: Float = shape.rotation.x, y: Float = shape.rotation.y,
        z: Float = shape.rotation.z, block: (ValueAnimator.() -> Unit)? = null
    ) = shape.rotateTo(this, x, y, z, block)

    fun rotateBy(
        shape: Shape, x: Float = 0f, y: Float = 0f, z: Float = 0f,
        block: (ValueAnimator.() -> Unit)? = null
    ) = shape.rotateBy(this, x, y, z, block)

    fun alphaTo(shape: Shape, alpha: Float, block: (ValueAnimator.() -> Unit)?) =
        shape.alphaTo(this, alpha, block)
}
