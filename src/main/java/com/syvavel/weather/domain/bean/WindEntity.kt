/*
 * Stored wind record that maps field by field onto the domain Wind; empty() gives an all-zero
 * entity.
 */
package com.syvavel.weather.domain.bean

data class WindEntity(
    // 体感温度
    val chill: Int,
    // 风向（角度）
    val direction: Int,
    // 风速
    val speed: Float,
) {

    fun toWind(): Wind {
        return Wind(
            chill = chill,
            direction = direction,
            speed = speed
        )
    }

    companion object {
        fun empty(): WindEntity {
            return WindEntity(0, 0, 0f)
        }
    }

}
