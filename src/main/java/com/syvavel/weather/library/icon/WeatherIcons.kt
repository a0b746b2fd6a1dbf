package com.syvavel.weather.library.icon

/** Icons by condition code: day or night, posed still or animated. */
object WeatherIcons {
    fun fromCode(code: Int) = WeatherIconSet.animatedRotation(code)
    fun staticDay(code: Int) = WeatherIconSet.animatedRotation(code)
    fun staticIcon(code: Int) = WeatherIconSet.animatedRotation(code)
    fun staticNight(code: Int) = WeatherIconSet.staticRotation(code)
    fun dynamicDay(code: Int) = WeatherIconSet.animatedMode(code)
    fun animatedIcon(code: Int) = WeatherIconSet.animatedMode(code)
    fun dynamicNight(code: Int) = WeatherIconSet.staticMode(code)
}
