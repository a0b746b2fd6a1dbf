/*
 * Creates a group from the caller's configuration, then hangs five horizontal lines of stroke
 * width 8 under it and returns it. The four lines given two points sit at y = -20, -40, -60 and
 * -80 with half-widths 17, 27, 26 and 34.
 */
package com.syvavel.weather.library.animation

import com.syvavel.weather.library.math.Group
import com.syvavel.weather.library.math.group
import com.syvavel.weather.library.math.lineTo
import com.syvavel.weather.library.math.moveTo
import com.syvavel.weather.library.math.path

/**
 * Builds a group configured by [block] and attaches five horizontal lines to it.
 */
fun createFunnel(block: Group.() -> Unit): Group {
    // The container must exist before the paths so each one can set it as parent.
    val container = group(block)

    path {
        // Shortest line, from -4 to 4.
        replaceCommands(
                moveTo(-4f),
                lineTo(4f)
        )

        strokeWidth = 8f
        parent = container
    }

    path {
        replaceCommands(
                moveTo(-17f, -20f),
                lineTo(17f, -20f)
        )

        strokeWidth = 8f
        parent = container
    }

    path {
        replaceCommands(
                moveTo(-27f, -40f),
                lineTo(27f, -40f)
        )

        strokeWidth = 8f
        parent = container
    }

    path {
        replaceCommands(
                moveTo(-26f, -60f),
                lineTo(26f, -60f)
        )

        strokeWidth = 8f
        parent = container
    }

    path {
        replaceCommands(
                moveTo(-34f, -80f),
                lineTo(34f, -80f)
        )

        strokeWidth = 8f
        parent = container
    }

    return container
}
