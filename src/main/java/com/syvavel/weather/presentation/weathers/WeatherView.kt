/*
 * Holds one city's weather as a parcelable view model that is built from the domain Weather by
 * fromWeather and turned back into it by toWeather, or into a BuiltinCity. Sunrise and sunset are
 * kept as milliseconds since midnight, and the sun getters combine them with the device clock to
 * place them on today's date. When the model is built, every forecast gets the same time-of-day
 * offset.
 */
package com.syvavel.weather.presentation.weathers

import android.icu.util.Calendar
import android.text.format.DateUtils
import com.syvavel.weather.core.base.ParcelableModel
import com.syvavel.weather.domain.bean.BuiltinCity
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.library.math.clampFloat
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WeatherView(
        val woeid: Int,
        val location: LocationView,
        val code: Int,
        val temperature: Int,
        val date: Long,
        val wind: WindView,
        val humidity: Int,
        val visibility: Float,
        val pressure: Float,
        private val rising: Int,
        private val sunrise: Int,
        private val sunset: Int,
        val forecasts: List<ForecastView>,
        val hasData: Boolean,
        var rank: Int) : ParcelableModel {

    init {
        // Shift every forecast by this observation's offset within the day
        if (forecasts.isNotEmpty()) {
            // Kotlin's % keeps the dividend's sign, so a date earlier than the first forecast's
            // date gives a negative offset. For example, 36 hours after that date gives 43200000
            // (12 h).
            val offset = (date - forecasts[0].date) % DateUtils.DAY_IN_MILLIS
            for (forecast in forecasts) {
                forecast.time = offset
            }
        }
    }

    /**
     * The city counts as located only when its location carries a position.
     */
    val isLocated: Boolean get() = location.position != null

    fun toWeather(): Weather {
        return Weather(
                woeid,
                location.toLocation(),
                code,
                temperature,
                date,
                wind.toWind(),
                humidity,
                visibility,
                pressure,
                rising,
                sunrise,
                sunset,
                forecasts.map{ it.toForecast() },
                hasData,
                rank)
    }

    fun toBuiltinCity(): BuiltinCity {
        return BuiltinCity(
                location.id,
                location.name,
                location.town,
                location.state,
                location.country)
    }

    /**
     * 5400000 ms is 90 minutes. Missing data always asks for a refresh, whatever the age.
     */
    fun shouldRefresh(): Boolean {
        return !hasData || System.currentTimeMillis() - date >= 5400000L
    }

    val sunProgress: Float
        get() {
            // The guard keeps the division away from a zero or negative span. With sunrise
            // 21600000 (6:00), sunset 64800000 (18:00) and noon now, the result is 21600000 /
            // 43200000 = 0.5. Before sunrise it clamps to 0.
            if (sunset > sunrise) {
                return clampFloat((currentTimeOfDayMillis() - sunrise) / (sunset - sunrise).toFloat(), 0.0f, 1.0f)
            }

            return 0.0f
        }

    val sunriseTime: Long
        get() {
            // Converts milliseconds since midnight to hour and minute, so 23400000 gives 6:30.
            // Seconds are dropped.
            val hour = sunrise / 3600000
            val minute = sunrise % 3600000 / 60000

            return getTodayMillisAt(hour, minute)
        }

    val sunsetTime: Long
        get() {
            val hour = sunset / 3600000
            val minute = sunset % 3600000 / 60000

            return getTodayMillisAt(hour, minute)
        }

    private fun currentTimeOfDayMillis(): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        // Seconds are ignored, so sunProgress advances once per minute.
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600000 + calendar.get(Calendar.MINUTE) * 60000
    }

    /**
     * Only the hour and minute are replaced. The date, seconds and milliseconds stay those of the
     * current moment.
     */
    private fun getTodayMillisAt(hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)

        return calendar.timeInMillis
    }

    companion object {
        /**
         * Mirrors toWeather field by field, including rank.
         */
        fun fromWeather(weather: Weather): WeatherView {
            return WeatherView(
                    weather.woeid,
                    LocationView.fromLocation(weather.location),
                    weather.code,
                    weather.temperature,
                    weather.date,
                    WindView.fromWind(weather.wind),
                    weather.humidity,
                    weather.visibility,
                    weather.pressure,
                    weather.rising,
                    weather.sunrise,
                    weather.sunset,
                    weather.forecasts.map{ForecastView.fromForecast(it)},
                    weather.hasData,
                    weather.rank)
        }
    }
}
