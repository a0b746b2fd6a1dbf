/*
 * Holds wind values in domain form and converts them to a RemoteWind, with a WeatherFormatter
 * turning the raw angle and speed into display text.
 */
package com.syvavel.weather.domain.bean

import com.syvavel.weather.library.data.RemoteWind
import com.syvavel.weather.util.WeatherFormatter

data class Wind(
    // 体感温度
    val chill: Int,
    // 风向（角度）
    val direction: Int,
    // 风速
    val speed: Float,
) {

    // 转换为RemoteWind
    fun toRemote(formatter: WeatherFormatter): RemoteWind {
        // The raw speed feeds two fields, a formatted speed and a level name, while chill is
        // copied through as is.
        return RemoteWind(
            chill = chill,
            direction = formatter.getDirectionName(direction),
            speed = formatter.formatSpeed(speed),
            speedLevel = formatter.getWindLevelName(speed)
        )
    }

    companion object {
        fun empty(): Wind {
            // All-zero placeholder for when no wind data exists.
            return Wind(0, 0, 0f)
        }
    }

}
