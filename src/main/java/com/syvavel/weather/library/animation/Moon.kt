package com.syvavel.weather.library.animation

import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.cos
import com.syvavel.weather.library.math.curve
import com.syvavel.weather.library.math.point
import com.syvavel.weather.library.math.sin
import com.syvavel.weather.library.math.start
import com.syvavel.weather.library.math.tan
import kotlin.math.PI

class Moon : PathShape() {


    var scale = 1.0f

    init {
        strokeWidth = 0f
        isClosed = true
    }

    override fun copyInto(shape: Shape): Moon {
        return (super.copyInto(shape) as Moon).apply {
            scale = this@Moon.scale
        }
    }

    override fun copy(): Moon {
        return copyInto(Moon())
    }

    /**
     * Commands are rebuilt from scale on every update, so a new scale takes effect at the next
     * update.
     */
    override fun updateRecursively() {
        val sin = sin(PI / 6)
        val cos = cos(PI / 6)

        // With sin(π/6) = 0.5 and tan(π/6) ≈ 0.577, tg = (2 − 1)·0.577 ≈ 0.577.
        val tg = (1 / sin - 1) * tan(PI / 6)

        // The outer curves pass through (s, 0) and (0, s) on a circle of radius scale. The last
        // curve returns inward through (0.5s, 0.5s) to the start.
        replaceCommands(
                start(scale * sin, -cos * scale),
                curve(point(scale, -scale * tg), point(scale, 0f)),
                curve(point(scale, scale), point(0f, scale)),
                curve(point(-scale * tg, scale), point(-scale * cos, scale * sin)),
                curve(point(scale * sin, scale * sin), point(scale * sin, -scale * cos))
        )

    }
}
