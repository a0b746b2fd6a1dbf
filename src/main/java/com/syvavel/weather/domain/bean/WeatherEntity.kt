/*
 * Converts a parsed weather response into the stored Weather bean. toWeather(position) first
 * builds a Location from the response's LocationEntity, then hands it to toWeather(location) for
 * the mapping. That method picks the row id, turns pubDate seconds into milliseconds, parses the
 * sunrise and sunset text with toTime and marks the result hasData.
 */
package com.syvavel.weather.domain.bean

import android.text.format.DateUtils
import c.a.a.a.a_2.b_2 as Position

/**
 * Root weather data structure.
 *
 * @param location Location data
 * @param current_observation Current weather data
 * @param forecasts Future weather data
 */
data class WeatherEntity(
        val location: LocationEntity,
        val current_observation: CurrentEntity,
        val forecasts: List<ForecastEntity>
) {
    fun toWeather(position: Position): Weather = toWeather(location.toLocation(position))

    fun toWeather(location: Location): Weather {
        // A Location that reports isLocation is stored under LOCATION_ID instead of its woeid, so
        // the unique woeid index on Weather keeps one such row.
        val id = if (location.isLocation()) LOCATION_ID else this.location.woeid

        // Example: a pubDate of 1,200 gives a date of 1,200,000 ms, the unit that needUpdate
        // compares with the clock.
        return Weather(
                woeid = id,
                location = location,

                code = current_observation.condition.code,
                temperature = current_observation.condition.temperature,
                date = current_observation.pubDate * DateUtils.SECOND_IN_MILLIS,

                wind = current_observation.wind.toWind(),

                humidity = current_observation.atmosphere.humidity,
                visibility = current_observation.atmosphere.visibility,
                pressure = current_observation.atmosphere.pressure,
                rising = current_observation.atmosphere.rising,

                sunrise = toTime(current_observation.astronomy.sunrise),
                sunset = toTime(current_observation.astronomy.sunset),

                forecasts = forecasts.map { it.toForecast() },
                hasData = true
        )
    }

    // Converts a time like "6:30 pm" into milliseconds since midnight.
    private fun toTime(text: String): Int {
        // The text must hold a space and a colon. With fewer parts the indexing throws
        // IndexOutOfBoundsException, and a non-digit hour or minute throws NumberFormatException.
        // Example: "12:15 am" gives 0 + 15 × 60,000 = 900,000.
        with(text.split(" ")) {
            val time = this[0]
            val dayPart = this[1]
            with(time.split(":")) {
                val hour = this[0]
                val minute = this[1]

                // Only the exact lowercase "pm" adds 12 hours, and hour 12 counts as 0. Example:
                // "6:30 pm" gives 18 × 3,600,000 + 30 × 60,000 = 66,600,000.
                return if (dayPart == "pm") {
                    hour.toInt() % 12 + 12
                } else {
                    hour.toInt() % 12
                } * DateUtils.HOUR_IN_MILLIS.toInt() +
                        minute.toInt() * DateUtils.MINUTE_IN_MILLIS.toInt()
            }
        }
    }

    companion object {
        /**
         * Shared with Weather.from(position) as the woeid of the located row.
         */
        const val LOCATION_ID = -1

        fun empty(): WeatherEntity = WeatherEntity(
                location = LocationEntity.empty(),
                current_observation = CurrentEntity.empty(),
                forecasts = listOf()
        )
    }
}
