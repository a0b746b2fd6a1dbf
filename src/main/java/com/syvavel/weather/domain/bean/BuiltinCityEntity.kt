package com.syvavel.weather.domain.bean

data class BuiltinCityEntity(
    val id: Int = 0,
    val name: List<String> = emptyList(),
    val town: List<String> = emptyList(),
    val state: List<String> = emptyList(),
    val country: List<String> = emptyList()
) {
    /**
     * languageIndex picks one variant per field. A missing variant falls back to index 0, and town
     * falls back to null. Throws if name, state or country is empty.
     */
    fun toBuiltinCity(languageIndex: Int): BuiltinCity {
        return BuiltinCity(
            id,
            name.getOrElse(languageIndex, defaultValue = { name[0] }),
            town.getOrNull(languageIndex),
            state.getOrElse(languageIndex, defaultValue = { state[0] }),
            country.getOrElse(languageIndex, defaultValue = { country[0] })
        )
    }

    fun toDisplayCity(languageIndex: Int): DisplayCity {
        return DisplayCity(
            name.getOrElse(languageIndex, defaultValue = { name[0] }),
            town.getOrNull(languageIndex),
            state.getOrElse(languageIndex, defaultValue = { state[0] }),
            country.getOrElse(languageIndex, defaultValue = { country[0] })
        )
    }
}
