/*
 * Holds one forecast day as received and converts it to a Forecast that keeps only the date, low,
 * high and code.
 */
package com.syvavel.weather.domain.bean

import android.text.format.DateUtils
import com.syvavel.weather.library.text.emptyString

data class ForecastEntity(
        val day: String,
        val date: Long,
        val low: Int,
        val high: Int,
        val text: String,
        val code: Int
) {
    /**
     * The date is in seconds, so it is scaled to milliseconds (60 becomes 60000); day and text are
     * dropped.
     */
    fun toForecast() = Forecast(date * DateUtils.SECOND_IN_MILLIS, low, high, code)

    companion object {
        fun empty() = ForecastEntity(String.emptyString(), 0L, 0, 0, String.emptyString(), 0)
    }
}
