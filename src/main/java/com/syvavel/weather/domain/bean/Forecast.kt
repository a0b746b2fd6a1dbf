/*
 * Holds a forecast day's date, temperature range and code. toRemote adds an offset to the date and
 * passes both temperatures through the formatter.
 */
package com.syvavel.weather.domain.bean

import com.syvavel.weather.library.data.RemoteForecast
import com.syvavel.weather.util.WeatherFormatter

data class Forecast(val date: Long, val low: Int, val high: Int, val code: Int) {
    fun toRemote(formatter: WeatherFormatter, offset: Long): RemoteForecast {
        return RemoteForecast(date + offset, formatter.convertTemperature(low), formatter.convertTemperature(high), code)
    }
}
