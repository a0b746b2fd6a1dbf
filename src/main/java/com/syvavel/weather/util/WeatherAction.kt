/*
 * Lists three weather-related actions: updating, showing, and a timezone change.
 */
package com.syvavel.weather.util

enum class WeatherAction {
    UPDATE_WEATHERS, SHOW_WEATHERS, TIMEZONE_CHANGED
}
