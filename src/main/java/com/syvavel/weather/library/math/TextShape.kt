package com.syvavel.weather.library.math

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint

/** A line of [text] centred on its origin, [textSize] in scene units. */
class TextShape : Shape() {
    var text = ""
    var textSize = 0f

    /** The text is laid out on every draw, so a change shows at the next one. */
    fun update() = updateRecursively()

    override fun drawSelf(canvas: Canvas, matrix: Matrix, color: Int, alpha: Float) {
        val at = floatArrayOf(0f, 0f).also { matrix.mapPoints(it) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            this.alpha = (Color.alpha(color) * alpha.coerceIn(0f, 1f)).toInt()
            textSize = this@TextShape.textSize
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(text, at[0], at[1], paint)
    }
}
