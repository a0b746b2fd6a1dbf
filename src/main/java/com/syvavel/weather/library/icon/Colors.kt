package com.syvavel.weather.library.icon

/** The named colours of the icons and spinners, as ARGB. */
@Suppress("EnumEntryName")
enum class Colors(val color: Int) {
    white(0xFFFFFFFF.toInt()),
    shader(0x66000000),
    gold1(0xFFFFC107.toInt()),
    gold2(0xFFFF8F00.toInt()),
    rain(0xFF4FC3F7.toInt()),
    brown(0xFFD7B98E.toInt()),
    gray1(0xFF9E9E9E.toInt()),
    wind(0xFFB0BEC5.toInt()),
    dust(0xFFC8A165.toInt())
}
