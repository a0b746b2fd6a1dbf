package com.syvavel.weather.library.math

import android.graphics.Color

/** A colour parsed as [String.color] does, whose alpha (0..255) can be changed. */
class AlphaColor private constructor(private val rgb: Int, var alpha: Int) {

    constructor(value: String) : this(value.color() and 0xFFFFFF, Color.alpha(value.color()))

    fun copy() = AlphaColor(rgb, alpha)

    fun toColorInt(): Int = (alpha shl 24) or rgb
}
