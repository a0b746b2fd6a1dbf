/*
 * Parses a key/value string pair into a City. The key becomes the name, and the value holds a type
 * prefix followed by query-style parameters.
 */
package com.syvavel.weather.domain.bean

import com.syvavel.weather.library.text.emptyString

data class CityEntity(private val k: String = String.emptyString(),
                      private val v: String = String.emptyString()) {
    companion object {
        const val TYPE_PT = 0
        const val TYPE_CT = 1
        const val TYPE_S = 2
        const val TYPE_OTHER = 3
    }

    fun getType(type: String) = when (type) {
        "pt" -> TYPE_PT
        "ct" -> TYPE_CT
        "s" -> TYPE_S
        else -> TYPE_OTHER
    }


    // v holds the type first, then a list of key/value parameters
    fun toCity(): City {
        // kv[0] is the type prefix and kv[1] the parameter string. A value with no colon has no
        // kv[1], so indexing it throws.
        val kv = v.split(':')
        // For example, "ct:id=5&lat=1.5&lon=2&country=X" maps to id=5, lat=1.5, lon=2 and
        // country=X. A pair with no '=' throws.
        val param = kv[1].split('&').associate { it.split('=').let { it[0] to it[1] } }


        // id, lat, lon and country must be present and numeric where parsed, or this throws. A
        // missing town stays null, and a missing state falls back to the key.
        return City(id = param["id"]!!.toInt(),
                type = getType(kv[0]),
                name = k,
                lat = param["lat"]!!.toFloat(),
                long = param["lon"]!!.toFloat(),
                town = param["town"],
                state = param["state"] ?: k,
                country = param["country"]!!)
    }
}
