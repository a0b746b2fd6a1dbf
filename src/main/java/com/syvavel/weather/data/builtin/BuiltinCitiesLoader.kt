/*
 * Reads the bundled cities.json config into memory and answers city queries from it, with names
 * chosen by the locale's language. Each public method returns an OptionalLoader, and its work runs
 * only when load() is called. loadCities fills citiesData and citiesById, and the other three
 * loaders read both, so it must load first; until then they see BuiltinCitiesEntity.empty() and an
 * empty id map. Read or parse failures leave load() as exceptions, not as an empty Optional.
 */
package com.syvavel.weather.data.builtin

import android.content.Context
import com.google.gson.Gson
import com.syvavel.weather.domain.bean.BuiltinCitiesEntity
import com.syvavel.weather.domain.bean.BuiltinCity
import com.syvavel.weather.domain.bean.BuiltinCityEntity
import com.syvavel.weather.domain.bean.DisplayCity
import com.syvavel.weather.util.OptionalLoader
import com.syvavel.weather.util.openConfigStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.Optional

class BuiltinCitiesLoader(private val context: Context) {

    private val gson = Gson()

    private var citiesData: BuiltinCitiesEntity = BuiltinCitiesEntity.empty()
    /**
     * Lookup by city id, built from citiesData; associateBy keeps the last entity when ids repeat.
     */
    private var citiesById: Map<Int, BuiltinCityEntity> = emptyMap()

    fun loadCities(): OptionalLoader<Boolean> = object : OptionalLoader<Boolean> {
        override fun load(): Optional<Boolean> {
            // Closing the reader closes the stream too, also when parsing throws.
            InputStreamReader(context.openConfigStream("cities.json"), "UTF-8").use { inputStreamReader ->
                citiesData = gson.fromJson(inputStreamReader, BuiltinCitiesEntity::class.java)
            }
            // Reached only after a successful parse; if parsing throws, both fields keep their
            // earlier values.
            citiesById = citiesData.cities.associateBy { it.id }
            return Optional.of(true)
        }
    }

    fun getCities(locale: Locale): OptionalLoader<List<BuiltinCity>> = object : OptionalLoader<List<BuiltinCity>> {
        override fun load(): Optional<List<BuiltinCity>> {
            val languageIndex = findLanguageIndex(locale)
            val cities = citiesData.cities.map { it.toBuiltinCity(languageIndex) }
            return Optional.of(cities)
        }
    }

    fun getDefaultCity(locale: Locale): OptionalLoader<BuiltinCity> = object : OptionalLoader<BuiltinCity> {
        override fun load(): Optional<BuiltinCity> {
            val languageIndex = findLanguageIndex(locale)
            // Null when the configured default id has no matching city, for example before
            // loadCities ran, which makes the result empty.
            val city = citiesById[citiesData.default]
            if (city != null) {
                return Optional.of(city.toBuiltinCity(languageIndex))
            }
            return Optional.empty()
        }
    }

    fun getDisplayCity(city: BuiltinCity, locale: Locale): OptionalLoader<DisplayCity> = object : OptionalLoader<DisplayCity> {
        override fun load(): Optional<DisplayCity> {
            val languageIndex = findLanguageIndex(locale)
            val cityEntity = citiesById[city.id]
            if (cityEntity != null) {
                return Optional.of(cityEntity.toDisplayCity(languageIndex))
            }
            // For an unknown id, use the first entity whose country value contains city.country,
            // at the language index; if none matches, use city.toDisplayCity() with no argument.
            val countries = citiesData.cities.map { it.country }
            val found = countries.firstOrNull { it.indexOf(city.country) >= 0 }
            if (found != null) {
                return Optional.of(city.toDisplayCity(found[languageIndex]))
            }
            return Optional.of(city.toDisplayCity())
        }
    }

    /**
     * Gives the position of the locale's language code in the config's language list, or 0 (the
     * first language) when absent; for example, languages [en, de] give 1 for German and 0 for
     * French.
     */
    private fun findLanguageIndex(locale: Locale): Int {
        val index = citiesData.languages.indexOf(locale.language)
        return if (index < 0) {
            0
        } else {
            index
        }
    }

}
