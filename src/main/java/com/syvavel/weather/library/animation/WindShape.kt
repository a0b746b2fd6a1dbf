/*
 * Builds a wind icon from seven open stroked paths: three wavy lines, each with its own short
 * horizontal stroke, and hooks inside the two larger loops. Each path is attached in init by
 * setting its parent, so it becomes one of the children that setUniformScale walks. Scaling
 * resizes stroke widths as well as geometry, and copy rebuilds the paths through a fresh init
 * before copying fields.
 */
package com.syvavel.weather.library.animation

import com.syvavel.weather.library.math.AnimationTimeline
import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.Vector
import com.syvavel.weather.library.math.buildPath
import com.syvavel.weather.library.math.curveTo
import com.syvavel.weather.library.math.lineTo
import com.syvavel.weather.library.math.moveTo
import com.syvavel.weather.library.math.point

/**
 * 风的图形，由几条波浪线和横线组成。
 */
class WindShape: AnimationTimeline() {

    init {
        // 大波浪线形
        buildPath {
            // The line runs to x 55, then three curves loop around (55, 25) at radius 25 and end
            // at (30, 25).
            replaceCommands(
                moveTo(-80f),
                lineTo(55f),
                curveTo(point(80f, 0f), point(80f, 25f)),
                curveTo(point(80f, 50f),point(55f, 50f)),
                curveTo(point(30f, 50f),point(30f, 25f))
            )
            // Setting the parent attaches this path as a child of the timeline.
            parent = this@WindShape
            strokeWidth = 8f
            isClosed = false
        }
        // 大波浪线 横线
        buildPath {
            replaceCommands(
                moveTo(-60f, 8f),
                lineTo(30f, 8f)
            )
            parent = this@WindShape
            strokeWidth = 4f
        }
        // 大波浪线 钩形
        buildPath {
            // The inner hook circles the same centre (55, 25) at radius 17 and ends at (38, 25),
            // inside the large loop.
            replaceCommands(
                moveTo(55f, 8f),
                curveTo(point(72f, 8f), point(72f, 25f)),
                curveTo(point(72f, 42f),point(55f, 42f)),
                curveTo(point(38f, 42f),point(38f, 25f))
            )
            parent = this@WindShape
            strokeWidth = 4f
            isClosed = false
        }
        // 中波浪线形
        buildPath {
            // The middle wave circles (0, -35) at radius 25 and ends at (-25, -35).
            replaceCommands(
                moveTo(-70f, -10f),
                lineTo(0f, -10f),
                curveTo(point(25f, -10f), point(25f, -35f)),
                curveTo(point(25f, -60f),point(0f, -60f)),
                curveTo(point(-25f, -60f),point(-25f, -35f))
            )
            parent = this@WindShape
            strokeWidth = 8f
            isClosed = false
        }
        // 中波浪线 横线
        buildPath {
            replaceCommands(
                moveTo(-50f, -18f),
                lineTo(-25f, -18f)
            )
            parent = this@WindShape
            strokeWidth = 4f
        }
        // 中波浪线 钩形
        buildPath {
            replaceCommands(
                moveTo(0f, -18f),
                curveTo(point(17f, -18f), point(17f, -35f)),
                curveTo(point(17f, -52f),point(0f, -52f)),
                curveTo(point(-17f, -52f),point(-17f, -35f))
            )
            parent = this@WindShape
            strokeWidth = 4f
            isClosed = false
        }
        // 小波浪线 横线
        buildPath {
            replaceCommands(
                moveTo(20f, -8f),
                lineTo(45f, -8f)
            )
            parent = this@WindShape
            strokeWidth = 4f
        }
    }

    /**
     * Stroke widths are scaled before the geometry so that lines stay in proportion. For example,
     * a scale of 0.5 turns 8f into 4f and 4f into 2f. The widths are multiplied rather than set,
     * so repeated calls compound: two calls with 2 turn 8f into 32f.
     */
    override fun setUniformScale(scale: Float): Vector {
        children.forEach { child ->
            (child as PathShape).strokeWidth *= scale
        }
        return super.setUniformScale(scale)
    }

    /**
     * Subclasses must implement to allow copying.
     */
    override fun copyInto(shape: Shape): WindShape {
        return super.copyInto(shape) as WindShape
    }

    /**
     * Creates an exact copy of this shape.
     */
    override fun copy(): WindShape {
        // WindShape() runs init and builds all seven paths, then copyInto carries this shape's
        // fields onto it.
        return copyInto(WindShape())
    }

}
