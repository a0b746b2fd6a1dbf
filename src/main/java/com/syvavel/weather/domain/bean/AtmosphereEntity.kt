/*
 * Holds humidity, visibility, pressure and rising readings; empty() sets every field to zero.
 */
package com.syvavel.weather.domain.bean

data class AtmosphereEntity(
    val humidity: Int,
    val visibility: Float,
    val pressure: Float,
    val rising: Int
) {
    companion object {
        fun empty(): AtmosphereEntity {
            return AtmosphereEntity(0, 0f, 0f, 0)
        }
    }
}
