/*
 * Wraps a list s of CityEntity items that toCities() maps to City, keeps one per description by
 * type priority and returns sorted by type.
 */
package com.syvavel.weather.domain.bean

import com.syvavel.weather.library.text.emptyString

data class CitiesEntity(
    private val q: String = String.emptyString(),
    private val gprid: String = String.emptyString(),
    private val n: Int = 0,
    private val s: List<CityEntity> = emptyList()
) {
    companion object {
        fun empty(): CitiesEntity {
            return CitiesEntity()
        }
    }

    // Keeps one city per description, preferring type 0 over type 1 over any other type.
    fun toCities(): List<City> {
        val map = HashMap<String, City>()
        s.map { it.toCity() }.forEach {
            val city = map[it.description]
            when (it.type) {
                CityEntity.TYPE_PT -> {
                    // TYPE_PT always overwrites, so among several TYPE_PT entries with one
                    // description the last wins.
                    map[it.description] = it
                }
                CityEntity.TYPE_CT -> {
                    if (city?.type == CityEntity.TYPE_PT) {
                        return@forEach
                    }
                    map[it.description] = it
                }
                else -> {
                    // Among other types, the last one wins while no TYPE_CT or TYPE_PT is stored.
                    if (city?.type == CityEntity.TYPE_CT || city?.type == CityEntity.TYPE_PT) {
                        return@forEach
                    }
                    map[it.description] = it
                }
            }
        }
        // Sorted ascending by type; within one type the order follows HashMap iteration, not input
        // order.
        return map.values.sortedBy { it.type }
    }
}
