/*
 * Models a place with an optional Position and builds a readable description from its town, state
 * and country. It can convert itself, or a given DisplayCity, to a RemoteLocation.
 */
package com.syvavel.weather.domain.bean

import com.syvavel.weather.library.data.RemoteLocation
import com.syvavel.weather.library.text.emptyString
import c.a.a.a.a_2.b_2 as Position

data class Location(
    val id: Int,
    val name: String,
    val town: String?,
    val state: String,
    val country: String,
    val position: Position?
) {
    /**
     * Only a set position makes this count as a location, so empty() gives false and from() gives
     * true.
     */
    fun isLocation() = position != null

    fun description(): String {
        val sameState = state == name
        val townIsBlank = town.isNullOrBlank()

        // The state is left out when it repeats the name or is blank. For example, name "Paris",
        // state "Paris", a null town and country "France" give "France".
        return if (sameState || state.isBlank()) {
            if (townIsBlank) {
                country
            } else {
                "$town, $country"
            }
        } else {
            if (townIsBlank) {
                "$state, $country"
            } else {
                "$town, $state, $country"
            }
        }
    }

    /**
     * When a city is given, the name and description come from it, but the isLocation flag still
     * comes from this Location.
     */
    fun toRemote(city: DisplayCity? = null): RemoteLocation {
        return if (city != null) {
            RemoteLocation(
                city.name,
                city.description(),
                this.isLocation()
            )
        } else {
            RemoteLocation(
                this.name,
                this.description(),
                this.isLocation()
            )
        }
    }

    companion object {
        fun empty() = Location(0, String.emptyString(), null, String.emptyString(), String.emptyString(), null)
        /**
         * Wraps a bare position with id 0, blank text fields and a null town.
         */
        fun from(position: Position) = Location(0, String.emptyString(), null, String.emptyString(), String.emptyString(), position)
    }
}
