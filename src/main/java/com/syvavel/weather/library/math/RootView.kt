package com.syvavel.weather.library.math

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path

/**
 * The top of a scene. Its origin sits at the centre of the bounds and its [scale] maps scene
 * units to pixels (strokes and text included); the shapes below are drawn back to front by the z
 * of their origins.
 */
open class RootView : Shape() {
    var width = 0
    var height = 0

    var scale: Float
        get() = scaling.x
        set(value) {
            setUniformScale(value)
        }

    fun setBounds(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /** The outline of [shape] in scene units. */
    fun toPath(shape: PathShape): Path = shape.toPath().apply { transform(shape.matrixIn(this@RootView)) }

    fun draw(canvas: Canvas) {
        updateRecursively()
        val shapes = mutableListOf<Triple<Shape, Int, Float>>()
        fun collect(shape: Shape, color: Int, alpha: Float) {
            shape.children.filter { it.visible }.forEach {
                val childColor = it.color ?: color
                val childAlpha = alpha * it.alpha
                shapes += Triple(it, childColor, childAlpha)
                collect(it, childColor, childAlpha)
            }
        }
        collect(this, color ?: Color.BLACK, alpha)
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        canvas.scale(scaling.x, scaling.y)
        shapes.sortedBy { it.first.toSpace(Vector(), this).z }.forEach { (shape, color, alpha) ->
            shape.drawSelf(canvas, shape.matrixIn(this), color, alpha)
        }
        canvas.restore()
    }
}

fun createScene(block: RootView.() -> Unit): RootView = RootView().apply(block)
