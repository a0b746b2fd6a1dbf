/*
 * Small numeric helpers: trigonometry that takes Double angles and returns Float, a parser for hex
 * colour strings that expands the short forms, linear interpolation, and clamping for Int and
 * Float.
 */
package com.syvavel.weather.library.math

import android.graphics.Color
import kotlin.math.max
import kotlin.math.min

/**
 * These are power curves from the square to the fifth power, so an input of 0.5 gives 0.25, 0.125,
 * 0.0625 and 0.03125.
 */
private val easings: Array<(Float) -> Float> = arrayOf<(Float) -> Float>(
    { it * it },
    { it * it * it },
    { it * it * it * it },
    { it * it * it * it * it }
)

fun sin(angle: Double): Float {
    return kotlin.math.sin(angle).toFloat()
}

fun cos(angle: Double): Float = kotlin.math.cos(angle).toFloat()

fun tan(angle: Double): Float = kotlin.math.tan(angle).toFloat()

// Accepts "#RGB", "#ARGB", "#RRGGBB" and "#AARRGGBB".
fun String.color(): Int = when (this[0]) {
    '#' -> when (length) {
        // Each digit is doubled and an opaque alpha is prefixed, so "#F0A" becomes "#FFFF00AA".
        4 -> Color.parseColor("#FF" + this[1] + this[1] + this[2] + this[2] + this[3] + this[3])
        // All four digits are doubled, alpha included, so the alpha comes from the string itself.
        5 -> Color.parseColor(
                "#" + this[1] + this[1] + this[2] + this[2] + this[3] + this[3] + this[4] + this[4]
        )
        // Six digits get an opaque FF alpha put in front of them.
        7 -> Color.parseColor("#FF" + substring(1))
        9 -> Color.parseColor(this)
        else -> throw IllegalArgumentException("Can't parse $this to color")
    }
    else -> throw IllegalArgumentException("Can't parse $this to color")
}

fun String.toColour() = AlphaColor(this)

/**
 * A fraction outside 0..1 extrapolates past the ends. A start of 10, an end of 20 and a fraction
 * of 0.25 give 12.5.
 */
fun lerp(start: Float, end: Float, fraction: Float): Float {
    return start + fraction * (end - start)
}

/**
 * max is applied before min, so if lowerLimit exceeds upperLimit the result is upperLimit.
 * clampInt(15, 0, 10) gives 10.
 */
fun clampInt(value: Int, lowerLimit: Int, upperLimit: Int): Int {
    return min(upperLimit, max(lowerLimit, value))
}

fun clampFloat(value: Float, lowerLimit: Float, upperLimit: Float): Float {
    return min(upperLimit, max(lowerLimit, value))
}
