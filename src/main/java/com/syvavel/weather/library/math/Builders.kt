/*
 * Short builders for scene shapes. Each one creates a shape, or takes one, runs a configuration
 * block on it with apply, and returns it. Many of the functions are aliases that forward to one
 * another, and ShapeFactory repeats several of them as members. Path commands are made here from
 * plain coordinates. Two Shape extensions return ValueAnimators that move or turn a shape starting
 * from the pose it has at call time.
 */
package com.syvavel.weather.library.math

import android.animation.ValueAnimator

fun path(block: PathShape.() -> Unit): PathShape = PathShape().apply(block)

fun pathShape(block: PathShape.() -> Unit): PathShape = path(block)

fun buildPath(block: PathShape.() -> Unit): PathShape = path(block)

fun group(block: Group.() -> Unit): Group = Group().apply(block)

fun createShape(block: Group.() -> Unit): Group = group(block)

fun shape(block: Shape.() -> Unit): Shape = Shape().apply(block)

fun roundShape(block: RoundShape.() -> Unit): RoundShape = RoundShape().apply(block)

fun animationTimeline(block: AnimationTimeline.() -> Unit): AnimationTimeline =
    AnimationTimeline().apply(block)

fun rootView(block: RootView.() -> Unit): RootView = RootView().apply(block)

/** A copy of this shape (under the same parent) with [block] applied to it. */
@Suppress("UNCHECKED_CAST")
infix fun <T : Shape> T.configure(block: T.() -> Unit): T = (copy() as T).apply(block)

/**
 * The infix extension above and this function compile to the same JVM static signature, so this
 * one needs a different JVM name.
 */
@JvmName("configureShape")
fun <T : Shape> configure(shape: T, block: T.() -> Unit): T = shape.configure(block)

/**
 * Like configure, this returns a changed copy placed under the same parent and leaves the original
 * untouched.
 */
fun <T : Shape> derive(shape: T, block: T.() -> Unit): T = shape.configure(block)

/** Adds a copy of this path beside it, changed by [block]. */
fun <T : Shape> T.editPath(block: T.() -> Unit): T = configure(block)

/**
 * Unlike configure, this changes the shape itself and makes no copy.
 */
fun <T : Shape> T.prepare(block: T.() -> Unit): T = apply(block)

fun <T : Shape> setUp(shape: T, block: T.() -> Unit): T = shape.apply(block)

fun point(x: Float = 0f, y: Float = 0f): Vector = Vector(x, y)

fun vector(x: Float, y: Float): Vector = Vector(x, y)

fun vectorOf(x: Float, y: Float, z: Float): Vector = Vector(x, y, z)

fun uniformVector(value: Float): Vector = Vector(value, value, value)

/**
 * These commands set only x and y; startPoint and endPoint below also take z.
 */
fun moveTo(x: Float = 0f, y: Float = 0f) = PathCommand(PathCommand.MOVE, Vector(x, y))

fun lineTo(x: Float = 0f, y: Float = 0f) = PathCommand(PathCommand.LINE, Vector(x, y))

/** A quadratic curve through [control] to [end]. */
fun curveTo(control: Vector, end: Vector) = PathCommand(PathCommand.QUAD, control, end)

fun cubicTo(control1: Vector, control2: Vector, end: Vector) =
    PathCommand(PathCommand.CUBIC, control1, control2, end)

fun start(x: Float = 0f, y: Float = 0f) = moveTo(x, y)

fun line(x: Float = 0f, y: Float = 0f) = lineTo(x, y)

fun curve(control: Vector, end: Vector) = curveTo(control, end)

fun startPoint(x: Float, y: Float, z: Float) = PathCommand(PathCommand.MOVE, Vector(x, y, z))

fun endPoint(x: Float, y: Float, z: Float) = PathCommand(PathCommand.LINE, Vector(x, y, z))

fun moveToX(x: Float) = moveTo(x)

fun lineToX(x: Float) = lineTo(x)

/** Moves the shape from where it is now to ([x], [y], [z]) as the animator runs. */
fun Shape.translateTo(
    x: Float = translation.x,
    y: Float = translation.y,
    z: Float = translation.z,
    block: (ValueAnimator.() -> Unit)? = null
): ValueAnimator {
    // The start is captured once, at call time. Omitted axes default to the current translation,
    // so those axes stay put. No interpolator is set and nothing is invalidated here, unlike the
    // world-based translateTo.
    val start = translation.copy()
    return ValueAnimator.ofFloat(0f, 1f).apply {
        block?.invoke(this)
        // Resetting translation to the start copy first keeps each frame independent of the
        // previous one.
        addUpdateListener { translation.setFrom(start).lerpComponents(x, y, z, it.animatedFraction) }
    }
}

/** Turns the shape by ([x], [y], [z]) radians from where it is now as the animator runs. */
fun Shape.rotateBy(
    x: Float = 0f,
    y: Float = 0f,
    z: Float = 0f,
    block: (ValueAnimator.() -> Unit)? = null
): ValueAnimator {
    val start = rotation.copy()
    return ValueAnimator.ofFloat(0f, 1f).apply {
        block?.invoke(this)
        addUpdateListener {
            val f = it.animatedFraction
            // Rotation is reset to the start copy and then offset by each delta times the
            // fraction. For example, x of 1.0 at fraction 0.25 adds 0.25 rad.
            rotation.setFrom(start).addComponents(x * f, y * f, z * f)
        }
    }
}

/**
 * Member forms of several top-level builders, each giving the same result as its top-level
 * counterpart.
 */
object ShapeFactory {
    fun path(block: PathShape.() -> Unit): PathShape = PathShape().apply(block)

    fun pathShape(block: PathShape.() -> Unit): PathShape = path(block)

    /**
     * Returns a copy of base under base's parent with block applied; base itself is not changed.
     */
    fun addPathShape(base: PathShape, block: PathShape.() -> Unit): PathShape = base.configure(block)

    fun <T : Shape> copy(shape: T, block: T.() -> Unit): T = shape.configure(block)

    fun group(block: Group.() -> Unit): Group = Group().apply(block)

    /** A filled circle. */
    fun circle(block: RoundShape.() -> Unit): RoundShape = RoundShape().apply { isClosed = true }.apply(block)

    fun arc(block: Arc.() -> Unit): Arc = Arc().apply(block)

    /**
     * Unlike copy, the functions build, setUp and create(shape, block) change the given shape in
     * place.
     */
    fun <T : Shape> build(shape: T, block: T.() -> Unit): T = shape.apply(block)

    fun <T : Shape> setUp(shape: T, block: T.() -> Unit): T = shape.apply(block)

    fun create(block: Shape.() -> Unit = {}): Shape = Shape().apply(block)

    fun <T : Shape> create(shape: T, block: T.() -> Unit): T = shape.apply(block)

    fun moveTo(x: Float = 0f, y: Float = 0f) = PathCommand(PathCommand.MOVE, Vector(x, y))

    fun lineTo(x: Float = 0f, y: Float = 0f) = PathCommand(PathCommand.LINE, Vector(x, y))

    fun curveTo(control: Vector, end: Vector) = PathCommand(PathCommand.QUAD, control, end)

    fun cubicTo(control1: Vector, control2: Vector, end: Vector) =
        PathCommand(PathCommand.CUBIC, control1, control2, end)

    fun point(x: Float = 0f, y: Float = 0f): Vector = Vector(x, y)
}
