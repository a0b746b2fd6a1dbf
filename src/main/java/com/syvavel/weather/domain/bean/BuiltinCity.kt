/*
 * Holds one built-in city with single-language fields, convertible to a DisplayCity; empty() gives
 * id 0 and a null town.
 */
package com.syvavel.weather.domain.bean

import com.syvavel.weather.library.text.emptyString

data class BuiltinCity(
    val id: Int,
    val name: String,
    val town: String?,
    val state: String,
    val country: String
) {
    /**
     * Only the country can be overridden; name, town and state copy through unchanged.
     */
    fun toDisplayCity(country: String = this.country): DisplayCity {
        return DisplayCity(name, town, state, country)
    }

    companion object {
        fun empty(): BuiltinCity {
            return BuiltinCity(0, String.emptyString(), null, String.emptyString(), String.emptyString())
        }
    }
}
