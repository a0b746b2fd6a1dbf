package com.syvavel.weather.library.math

import android.graphics.Canvas
import android.graphics.Matrix

/**
 * A node of a scene. Its points are scaled, rotated (radians) and translated by its own transform,
 * then by each parent's in turn, as [Vector.transform] does; stroke widths are not scaled by it.
 * Colour and alpha pass down to the children: a null colour takes the parent's, alpha multiplies.
 */
open class Shape {
    val translation = Vector()
    val rotation = Vector()
    val scaling = Vector(1f, 1f, 1f)

    var color: Int? = null
    var alpha = 1f
    var visible = true

    /** The part of the outline that is drawn, as fractions of its length; null draws all of it. */
    var segment: Segment? = null

    val children: MutableList<Shape> = mutableListOf()

    var parent: Shape? = null
        set(value) {
            field?.children?.remove(this)
            field = value
            value?.children?.add(this)
        }

    fun addChild(shape: Shape) {
        shape.parent = this
    }

    fun removeFromParent() {
        parent = null
    }

    /** Puts this shape back into its parent's children if it is not there. */
    fun attachToParent() {
        parent?.let { if (this !in it.children) it.children += this }
    }

    fun editTranslation(block: Vector.() -> Unit) = translation.block()

    fun editRotation(block: Vector.() -> Unit) = rotation.block()

    fun editScale(block: Vector.() -> Unit) = scaling.block()

    open fun setUniformScale(scale: Float): Vector = scaling.set(scale, scale, scale)

    /** Copies this shape's own fields (not its children) into [shape] and puts it under the same parent. */
    open fun copyInto(shape: Shape): Shape {
        shape.translation.setFrom(translation)
        shape.rotation.setFrom(rotation)
        shape.scaling.setFrom(scaling)
        shape.color = color
        shape.alpha = alpha
        shape.visible = visible
        shape.segment = segment
        shape.parent = parent
        return shape
    }

    /** A new shape of the same class (built by its no-argument constructor) with this one's fields. */
    open fun copy(): Shape = copyInto(javaClass.getDeclaredConstructor().newInstance())

    /** Called on the whole tree before each draw; shapes that build their outline lazily do it here. */
    open fun updateRecursively() {
        children.forEach { it.updateRecursively() }
    }

    /** Draws this shape alone; [matrix] maps its own coordinates into the scene's. */
    internal open fun drawSelf(canvas: Canvas, matrix: Matrix, color: Int, alpha: Float) {
    }
}

open class Group : Shape()

open class BaseShape : Shape()

open class ShapeGroup : Shape()

open class AnimationTimeline : Shape()

/** Maps [point], given in this shape's coordinates, into those of [root] (an ancestor). */
fun Shape.toSpace(point: Vector, root: Shape?): Vector {
    var shape: Shape? = this
    while (shape != null && shape !== root) {
        point.transform(shape.translation, shape.rotation, shape.scaling)
        shape = shape.parent
    }
    return point
}

/** The 2D part of [toSpace] as a matrix (outlines lie in z = 0, so it is exact for them). */
internal fun Shape.matrixIn(root: Shape?): Matrix {
    val o = toSpace(Vector(), root)
    val x = toSpace(Vector(1f, 0f, 0f), root).subtract(o)
    val y = toSpace(Vector(0f, 1f, 0f), root).subtract(o)
    return Matrix().apply { setValues(floatArrayOf(x.x, y.x, o.x, x.y, y.y, o.y, 0f, 0f, 1f)) }
}
