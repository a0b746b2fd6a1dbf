/*
 * Holds sunrise and sunset as strings; empty() fills both with emptyString().
 */
package com.syvavel.weather.domain.bean

import com.syvavel.weather.library.text.emptyString

data class AstronomyEntity(
    val sunrise: String,
    val sunset: String
) {
    companion object {
        fun empty(): AstronomyEntity {
            return AstronomyEntity(String.emptyString(), String.emptyString())
        }
    }
}
