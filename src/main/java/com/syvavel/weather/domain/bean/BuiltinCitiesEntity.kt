/*
 * Holds built-in cities with a version, language list and default index, all defaulting to empty
 * or -1.
 */
package com.syvavel.weather.domain.bean

data class BuiltinCitiesEntity(
    val version: Int = 0,
    val languages: List<String> = emptyList(),
    val default: Int = -1,
    val cities: List<BuiltinCityEntity> = emptyList()
) {
    companion object {
        fun empty(): BuiltinCitiesEntity {
            return BuiltinCitiesEntity()
        }
    }

    /**
     * Checks only cities, so languages may be non-empty while this is true.
     */
    val isEmpty: Boolean
        get() = cities.isEmpty()
}
