/*
 * Holds a remote location record and turns it into a Location using a Position supplied by the
 * caller.
 */
package com.syvavel.weather.domain.bean

import com.syvavel.weather.library.text.emptyString
import c.a.a.a.a_2.b_2 as Position

data class LocationEntity(
    val woeid: Int,
    val city: String,
    val region: String,
    val country: String,
    val lat: Double,
    val long: Double,
    val timezone_id: String
) {
    /**
     * The woeid becomes the id, the region becomes the state and the town stays null. The lat,
     * long and timezone_id values are not carried over.
     */
    fun toLocation(position: Position) = Location(woeid, city, null, region, country, position)

    companion object {
        fun empty() = LocationEntity(0, String.emptyString(), String.emptyString(), String.emptyString(), 0.0, 0.0, String.emptyString())
    }
}
