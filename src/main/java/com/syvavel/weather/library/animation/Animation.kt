/*
 * Builds linear animations of a Shape's translation, rotation, scaling and alpha, each driven by a
 * ValueAnimator that runs from 0 to 1. Each builder copies the current value and registers a reset
 * callback on the AnimatorDrawable that restores the copy. It then adds an update listener that
 * writes start plus delta times fraction into the shape and invalidates the drawable. The "To"
 * variants work out the delta once, at call time, as target minus current value. The returned
 * animator is configured through the optional initializer but is not started here.
 */
package com.syvavel.weather.library.animation

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.Vector
import com.syvavel.weather.library.math.uniformVector
import com.syvavel.weather.library.math.vectorOf

/**
 * On each frame the animator's fraction goes to block first, and world is invalidated afterwards
 * so that the drawable redraws with the values block has just written.
 */
fun ValueAnimator.update(world: AnimatorDrawable, block: (Float) -> Unit) {
    addUpdateListener {
        block(it.animatedFraction)
        world.invalidateSelf()
    }
}

/**
 * The delta is fixed when this is called. Changes made to translation before the animator starts
 * are not accounted for.
 */
fun Shape.translateTo(
    world: AnimatorDrawable,
    x: Float,
    y: Float,
    z: Float,
    initializer: (ValueAnimator.() -> Unit)? = null
): ValueAnimator = translateBy(
    world,
    vectorOf(x, y, z).subtract(translation),
    initializer
)

/**
 * Component form of translateBy, in which the three floats become the delta vector.
 */
fun Shape.translateBy(
    world: AnimatorDrawable,
    x: Float,
    y: Float,
    z: Float,
    initializer: (ValueAnimator.() -> Unit)? = null
): ValueAnimator = translateBy(world, vectorOf(x, y, z), initializer)

fun Shape.translateBy(
    world: AnimatorDrawable,
    delta: Vector,
    initializer: (ValueAnimator.() -> Unit)? = null
): ValueAnimator {
    // The start value is copied so the reset callback can restore it after the animation has
    // mutated translation.
    val startTranslate: Vector = translation.copy()
    world.addResetCallback { translation.setFrom(startTranslate) }
    return ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = LinearInterpolator()
        // The initializer runs after the linear interpolator is set, so it can replace that
        // interpolator and also set duration or delay before the listener is attached.
        initializer?.invoke(this)
        // translation is reused to compute start + delta·fraction without allocating, and delta is
        // never modified. Start 10, delta 20 and fraction 0.25 give 15.
        update(world) { translation.setFrom(delta).scale(it).add(startTranslate) }
    }
}

/**
 * As with translateTo, the delta is fixed at call time, so a target of (90, 0, 0) from a rotation
 * of (30, 0, 0) gives a delta of (60, 0, 0).
 */
fun Shape.rotateTo(
    world: AnimatorDrawable,
    x: Float,
    y: Float,
    z: Float,
    initializer: (ValueAnimator.() -> Unit)? = null
): ValueAnimator = rotateBy(world, vectorOf(x, y, z).subtract(rotation), initializer)

/**
 * The zero defaults let a caller rotate about a single axis, as in rotateBy(world, z = 45f).
 */
fun Shape.rotateBy(
    world: AnimatorDrawable,
    x: Float = 0f,
    y: Float = 0f,
    z: Float = 0f,
    initializer: (ValueAnimator.() -> Unit)? = null
): ValueAnimator = rotateBy(world, vectorOf(x, y, z), initializer)

fun Shape.rotateBy(
    world: AnimatorDrawable,
    delta: Vector,
    initializer: (ValueAnimator.() -> Unit)? = null
): ValueAnimator {
    val startRotate: Vector = rotation.copy()
    world.addResetCallback { rotation.setFrom(startRotate) }
    return ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = LinearInterpolator()
        initializer?.invoke(this)
        // This uses the same in-place interpolation as translateBy, so a start of 30, a delta of
        // 60 and a fraction of 0.5 give 60.
        update(world) { rotation.setFrom(delta).scale(it).add(startRotate) }
    }
}

fun Shape.scaleTo(
    world: AnimatorDrawable,
    scale: Float,
    initializer: (ValueAnimator.() -> Unit)? = null
): ValueAnimator {
    val startScale: Vector = scaling.copy()
    // The target is uniform, so every axis ends at scale even if the axes started out different. A
    // start of (1, 2, 1) and a target of 3 give a delta of (2, 1, 2).
    val delta: Vector = uniformVector(scale).subtract(startScale)
    world.addResetCallback { scaling.setFrom(startScale) }
    return ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = LinearInterpolator()
        initializer?.invoke(this)
        update(world) { scaling.setFrom(delta).scale(it).add(startScale) }
    }
}

fun Shape.alphaTo(
    world: AnimatorDrawable,
    alpha: Float,
    initializer: (ValueAnimator.() -> Unit)? = null
): ValueAnimator {
    // The parameter alpha shadows the shape's property, so the property is read through this. A
    // start of 1 and a target of 0 give a delta of -1, and a fraction of 0.25 then writes 0.75.
    val startAlpha: Float = this.alpha
    val delta: Float = alpha - startAlpha
    world.addResetCallback { this.alpha = startAlpha }
    return ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = LinearInterpolator()
        initializer?.invoke(this)
        // Inside apply, this is the ValueAnimator, so the label is needed to reach the shape's
        // alpha.
        update(world) { this@alphaTo.alpha = startAlpha + delta * it }
    }
}
