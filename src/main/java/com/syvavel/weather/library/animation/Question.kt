package com.syvavel.weather.library.animation

import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.BaseShape
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.cos
import com.syvavel.weather.library.math.curve
import com.syvavel.weather.library.math.line
import com.syvavel.weather.library.math.path
import com.syvavel.weather.library.math.point
import com.syvavel.weather.library.math.sin
import com.syvavel.weather.library.math.start
import com.syvavel.weather.library.math.tan
import kotlin.math.PI

class Question :
    BaseShape {

    /**
     * The paths are built in the constructor from this value, so they always use 15.
     */
    var size: Float = 15f
        private set

    constructor() {
        val sin = sin(PI / 6)
        val cos = cos(PI / 6)

        // tg = (1/0.866 − 1)/0.577 ≈ 0.268, giving a control-point offset of about 4 at size 15.
        val tg = (1 / cos - 1) / tan(PI / 6)

        path {

            replaceCommands(
                start(-cos * size, size * sin),
                curve(point(-size, size * tg), point(-size, 0f)),
                curve(point(-size, -size), point(0f, -size)),
                curve(point(size, -size), point(size, 0f)),
                curve(point(size, size * tg), point(size * cos, size * sin)),
                curve(point(0f, size + 5), point(0f, size * 2f))
            )

            strokeWidth = 8f

            color = Colors.gold1.color

            // Not filled, so the hook shows only its 8-wide stroke.
            isClosed = false
            parent = this@Question

        }


        path {
            // Start and end coincide at y = 2·15 + 14 = 44, so only the 12-wide stroke gives this
            // mark any extent. It sits below the hook, which ends at y = 30.
            replaceCommands(
                start(y = size * 2f + 14),
                line(y = size * 2f + 14)
            )

            strokeWidth = 12f

            color = Colors.gold2.color

            parent = this@Question

        }

    }


    override fun copyInto(shape: Shape): Question = (super.copyInto(shape) as Question).apply {
        size = this@Question.size
    }

    override fun copy(): Question {
        return copyInto(Question())
    }

}
