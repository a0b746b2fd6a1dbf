package com.syvavel.weather.library.icon

/** Icons by condition code: day or night, posed still or animated. */
object WeatherIcons {
    fun fromCode(code: Int) = WeatherIconSet.staticDay(code)
    fun staticDay(code: Int) = WeatherIconSet.staticDay(code)
    fun staticIcon(code: Int) = WeatherIconSet.staticDay(code)
    fun staticNight(code: Int) = WeatherIconSet.staticNight(code)
    fun dynamicDay(code: Int) = WeatherIconSet.dynamicDay(code)
    fun animatedIcon(code: Int) = WeatherIconSet.dynamicDay(code)
    fun dynamicNight(code: Int) = WeatherIconSet.dynamicNight(code)
}
