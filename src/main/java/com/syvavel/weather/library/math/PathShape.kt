package com.syvavel.weather.library.math

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PathMeasure
import android.graphics.Shader

/** One step of an outline: a move, a line, a quadratic (control, end) or a cubic (two controls, end). */
class PathCommand internal constructor(internal val kind: Int, private vararg val points: Vector) {

    /** The end point. */
    fun point(): Vector = points.last()

    fun pointAt(index: Int = 0): Vector = points[index]

    internal companion object {
        const val MOVE = 0
        const val LINE = 1
        const val QUAD = 2
        const val CUBIC = 3
    }
}

/** Fractions of an outline's length; a start past the end wraps round through 0. */
class Segment(val start: Float, val end: Float)

/** The arguments of [Paint.setShadowLayer]. */
class ShadowLayer(val radius: Float, val dx: Float, val dy: Float, val color: Int)

/**
 * An outline of [commands], stroked with round caps and joins. A closed shape has each contour
 * closed and filled (and stroked when [strokeWidth] is above 0). A point on its own (a move with no
 * line after it) draws as a dot as wide as the stroke, so a new path is a dot at its origin.
 */
open class PathShape : Shape() {
    var strokeWidth = 0f
    var isClosed = false
    var shadow: ShadowLayer? = null

    var commands: List<PathCommand> = listOf(moveTo())
        set(value) {
            field = value.toList()
        }

    private var pathEffect: PathEffect? = null
    private var shader: Shader? = null
    private var roundCap = true
    private var segmentBlock: (Path.() -> Unit)? = null

    fun replaceCommands(vararg commands: PathCommand) {
        this.commands = commands.toList()
    }

    fun setPoints(start: PathCommand, end: PathCommand) = replaceCommands(start, end)

    /** Outlines are built from the commands on every draw, so moved points need nothing more. */
    fun normalizeCommands() {
    }

    /** Draws only [start]..[end] of the outline; [block] then adds to that part (in scene coordinates). */
    fun setSegmentRange(start: Float, end: Float, block: (Path.() -> Unit)? = null) {
        segment = Segment(start, end)
        segmentBlock = block
    }

    fun setPathEffect(effect: PathEffect?) {
        pathEffect = effect
    }

    fun setShader(shader: Shader?) {
        this.shader = shader
    }

    fun setRoundCap(round: Boolean) {
        roundCap = round
    }

    override fun copyInto(shape: Shape): Shape {
        super.copyInto(shape)
        if (shape is PathShape) {
            shape.strokeWidth = strokeWidth
            shape.isClosed = isClosed
            shape.shadow = shadow
            shape.commands = commands
            shape.pathEffect = pathEffect
            shape.shader = shader
            shape.roundCap = roundCap
            shape.segmentBlock = segmentBlock
        }
        return shape
    }

    /** The outline in this shape's own coordinates. */
    open fun toPath(): Path = Path().apply {
        commands.forEachIndexed { index, command ->
            val p = command.point()
            when (command.kind) {
                PathCommand.MOVE -> {
                    if (index > 0 && isClosed) close()
                    moveTo(p.x, p.y)
                    val next = commands.getOrNull(index + 1)
                    if (next == null || next.kind == PathCommand.MOVE) lineTo(p.x, p.y)
                }
                PathCommand.LINE -> lineTo(p.x, p.y)
                PathCommand.QUAD -> command.pointAt(0).let { c -> quadTo(c.x, c.y, p.x, p.y) }
                else -> cubicTo(
                    command.pointAt(0).x, command.pointAt(0).y,
                    command.pointAt(1).x, command.pointAt(1).y, p.x, p.y
                )
            }
        }
        if (isClosed) close()
    }

    override fun drawSelf(canvas: Canvas, matrix: Matrix, color: Int, alpha: Float) {
        var path = toPath().apply { transform(matrix) }
        segment?.let { range ->
            path = path.part(range)
            if (!path.isEmpty) segmentBlock?.invoke(path)
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            this.alpha = (Color.alpha(color) * alpha.coerceIn(0f, 1f)).toInt()
            strokeWidth = this@PathShape.strokeWidth
            style = when {
                !isClosed -> Paint.Style.STROKE
                this@PathShape.strokeWidth > 0 -> Paint.Style.FILL_AND_STROKE
                else -> Paint.Style.FILL
            }
            strokeCap = if (roundCap) Paint.Cap.ROUND else Paint.Cap.BUTT
            strokeJoin = Paint.Join.ROUND
            pathEffect = this@PathShape.pathEffect
            shader = this@PathShape.shader
            shadow?.let { setShadowLayer(it.radius, it.dx, it.dy, it.color) }
        }
        canvas.drawPath(path, paint)
    }
}

/** The part of this path between two fractions of its whole length (over all its contours). */
private fun Path.part(range: Segment): Path {
    val lengths = mutableListOf<Float>()
    PathMeasure(this, false).run {
        do {
            lengths += length
        } while (nextContour())
    }
    val total = lengths.sum()
    val out = Path()
    fun take(from: Float, to: Float) {
        var offset = 0f
        PathMeasure(this, false).run {
            lengths.forEach { length ->
                val a = maxOf(from - offset, 0f)
                val b = minOf(to - offset, length)
                if (b > a) getSegment(a, b, out, true)
                offset += length
                nextContour()
            }
        }
    }
    if (range.start <= range.end) {
        take(range.start * total, range.end * total)
    } else {
        take(range.start * total, total)
        take(0f, range.end * total)
    }
    return out
}

/** An ellipse [width] by [height] round its origin. */
open class RoundShape : PathShape() {
    var width = 0f
    var height = 0f

    var diameter: Float
        get() = width
        set(value) {
            width = value
            height = value
        }

    override fun copyInto(shape: Shape): Shape {
        super.copyInto(shape)
        if (shape is RoundShape) {
            shape.width = width
            shape.height = height
        }
        return shape
    }

    override fun toPath(): Path = Path().apply {
        addOval(-width / 2, -height / 2, width / 2, height / 2, Path.Direction.CW)
    }
}

/** A circle drawn as an open stroke, so a [segment] of it is an arc. */
open class Arc : RoundShape()
