package com.syvavel.weather.domain.bean

data class BuiltinCityEntity(
    val id: Int = 0,
    val name: List<String> = emptyList(),
    val town: List<String> = emptyList(),
    val state: List<String> = emptyList(),
    val country: List<String> = emptyList()
) {
    /**
     * Index i picks one variant per field. A missing variant falls back to index 0, and town falls
     * back to null. Throws if name, state or country is empty.
     */
    fun toBuiltinCity(i: Int): BuiltinCity {
        return BuiltinCity(
            id,
            name.getOrElse(i, defaultValue = { name[0] }),
            town.getOrNull(i),
            state.getOrElse(i, defaultValue = { state[0] }),
            country.getOrElse(i, defaultValue = { country[0] })
        )
    }

    fun toDisplayCity(i: Int): DisplayCity {
        return DisplayCity(
            name.getOrElse(i, defaultValue = { name[0] }),
            town.getOrNull(i),
            state.getOrElse(i, defaultValue = { state[0] }),
            country.getOrElse(i, defaultValue = { country[0] })
        )
    }
}
