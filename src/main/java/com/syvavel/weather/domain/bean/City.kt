/*
 * Holds one parsed city with its coordinates, and can turn itself into a BuiltinCity.
 */
package com.syvavel.weather.domain.bean

data class City(val id: Int,
                val type: Int,
                val name: String,
                val lat: Float,
                val long: Float,
                val town: String?,
                val state: String,
                val country: String) {

    /**
     * A null or blank town is left out, so name N, town T, state S and country C give "N, T, S, C"
     * or "N, S, C".
     */
    val description = (if(town.isNullOrBlank()) name else name + ", " + town) + ", " + state + ", " + country

    fun toBuiltinCity() = BuiltinCity(id, name, town, state, country)
}
