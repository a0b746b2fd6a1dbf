/*
 * Holds one place's current conditions and forecast list as a Room row in the "weathers" table,
 * keyed by a unique woeid, and turns that row into display form. Location, Wind and the forecast
 * list are stored as JSON text through Converters, which Room applies via the class annotation.
 * Rows come from WeatherEntity, from a Position (a placeholder with no data), from ContentValues
 * or from empty(). needUpdate decides when a row must be refetched, and toRemote formats the raw
 * numbers with a WeatherFormatter to build a RemoteWeather.
 */
package com.syvavel.weather.domain.bean

import android.content.ContentValues
import android.text.format.DateUtils
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvavel.weather.library.data.RemoteWeather
import com.syvavel.weather.util.WeatherFormatter
import c.a.a.a.a_2.b_2 as Position

/**
 * The unique index allows at most one row per woeid, so only one row can hold LOCATION_ID (-1).
 */
@Entity(
        tableName = Weather.TABLE_NAME,
        indices = [(Index(value = ["woeid"], unique = true))]
)
@TypeConverters(Weather.Converters::class)
data class Weather(
        @PrimaryKey val woeid: Int,
        val location: Location,
        val code: Int,
        val temperature: Int,
        val date: Long,
        val wind: Wind,
        val humidity: Int,
        val visibility: Float,
        val pressure: Float,
        val rising: Int,
        val sunrise: Int,
        val sunset: Int,
        val forecasts: List<Forecast>,
        val hasData: Boolean = false,
        var rank: Int = 0
) {
    // True when no fetch has filled the row, or when date, in milliseconds, lies at least 3/2
    // hours (5,400,000 ms) in the past. Example: with hasData true, a date 60 minutes old gives
    // false and a date 95 minutes old gives true. Rows from empty() or from(position) always need
    // an update because their hasData is false.
    fun needUpdate(): Boolean =
            !hasData ||
                    System.currentTimeMillis() - date >= DateUtils.HOUR_IN_MILLIS * 3 / 2


    fun isLocation(): Boolean = location.isLocation()

    fun toBuiltinCity(): BuiltinCity =
            BuiltinCity(
                    id = location.id,
                    name = location.name,
                    town = location.town,
                    state = location.state,
                    country = location.country
            )

    fun toRemote(formatter: WeatherFormatter, city: DisplayCity? = null): RemoteWeather {
        // The empty case is handled first because the offset below reads forecasts[0].
        val remoteForecasts = if (forecasts.isEmpty()) {
            listOf()
        } else {
            // How far the observation time lies past the first forecast's date, folded into one
            // day. Example: a date 1 day and 2 hours after forecasts[0].date gives 93,600,000 %
            // 86,400,000 = 7,200,000. Kotlin's % keeps the dividend's sign, so a date before the
            // first forecast gives a negative offset.
            val offset = (date - forecasts[0].date) % DateUtils.DAY_IN_MILLIS
            forecasts.map { it.toRemote(formatter, offset) }
        }

        // Condition, temperature, humidity, visibility and pressure take their text and units from
        // the formatter, while date, sunrise and sunset pass through unchanged.
        return RemoteWeather(
                location = location.toRemote(city),
                code = code,
                condition = formatter.getConditionText(code),
                temperature = formatter.convertTemperature(temperature),
                unit = formatter.getTemperatureUnit(),
                date = date,
                wind = wind.toRemote(formatter),
                humidity = formatter.formatHumidity(humidity),
                visibility = formatter.formatVisibility(visibility),
                pressure = formatter.formatPressure(pressure),
                sunrise = sunrise,
                sunset = sunset,
                forecasts = remoteForecasts,
                hasData = hasData
        )
    }

    // Room calls these pairs to write each non-primitive field as a JSON string column and to
    // rebuild it on read; from(ContentValues) also calls them directly.
    class Converters {
        /**
         * Built on first use, so a Converters that never converts never creates a Gson.
         */
        private val gson: Gson by lazy { Gson() }

        @TypeConverter
        fun toLocation(value: String): Location =
                gson.fromJson(value, object : TypeToken<Location>() {}.type)

        @TypeConverter
        fun fromLocation(value: Location): String = gson.toJson(value)

        @TypeConverter
        fun toWind(value: String): Wind =
                gson.fromJson(value, object : TypeToken<Wind>() {}.type)

        @TypeConverter
        fun fromWind(value: Wind): String = gson.toJson(value)

        /**
         * The TypeToken keeps the element type, so Gson builds Forecast objects instead of generic
         * maps.
         */
        @TypeConverter
        fun toForecasts(value: String): List<Forecast> =
                gson.fromJson(value, object : TypeToken<List<Forecast>>() {}.type)

        @TypeConverter
        fun fromForecasts(value: List<Forecast>): String = gson.toJson(value)
    }

    companion object {
        /**
         * These keys must equal the property names, because Room uses the property names as column
         * names and from(ContentValues) reads the same keys.
         */
        const val TABLE_NAME = "weathers"
        private const val COLUMN_WOEID = "woeid"
        private const val COLUMN_LOCATION = "location"
        private const val COLUMN_CODE = "code"
        private const val COLUMN_TEMPERATURE = "temperature"
        private const val COLUMN_DATE = "date"
        private const val COLUMN_WIND = "wind"
        private const val COLUMN_HUMIDITY = "humidity"
        private const val COLUMN_VISIBILITY = "visibility"
        private const val COLUMN_PRESSURE = "pressure"
        private const val COLUMN_RISING = "rising"
        private const val COLUMN_SUNRISE = "sunrise"
        private const val COLUMN_SUNSET = "sunset"
        private const val COLUMN_FORECASTS = "forecasts"
        private const val COLUMN_HAS_DATA = "hasData"
        private const val COLUMN_RANK = "rank"

        fun empty(): Weather = Weather(
                woeid = 0,
                location = Location.empty(),
                code = 0,
                temperature = 0,
                date = 0,
                wind = Wind.empty(),
                humidity = 0,
                visibility = 0f,
                pressure = 0f,
                rising = 0,
                sunrise = 0,
                sunset = 0,
                forecasts = listOf(),
                hasData = false,
                rank = 0
        )

        /**
         * Placeholder for the located entry: it takes the shared LOCATION_ID and a Location built
         * from the Position, and every weather value stays zero until a fetch replaces the row.
         */
        fun from(position: Position): Weather =
                Weather(
                        woeid = WeatherEntity.LOCATION_ID,
                        location = Location.from(position),
                        code = 0,
                        temperature = 0,
                        date = 0,
                        wind = Wind.empty(),
                        humidity = 0,
                        visibility = 0f,
                        pressure = 0f,
                        rising = 0,
                        sunrise = 0,
                        sunset = 0,
                        forecasts = listOf(),
                        hasData = false,
                        rank = 0
                )

        /**
         * Each absent key falls back to the same default that empty() uses. JSON columns are
         * parsed through a new Converters, whose members run makes callable without a prefix.
         * Example: values holding only woeid 42 and rank 3 give an empty weather with just those
         * two fields set.
         */
        fun from(values: ContentValues): Weather =
                Converters().run {
                    Weather(
                            woeid = if (values.containsKey(COLUMN_WOEID)) values.getAsInteger(COLUMN_WOEID) else 0,
                            location = if (values.containsKey(COLUMN_LOCATION)) toLocation(values.getAsString(
                                    COLUMN_LOCATION)) else Location.empty(),
                            code = if (values.containsKey(COLUMN_CODE)) values.getAsInteger(COLUMN_CODE) else 0,
                            temperature = if (values.containsKey(COLUMN_TEMPERATURE)) values.getAsInteger(COLUMN_TEMPERATURE) else 0,
                            date = if (values.containsKey(COLUMN_DATE)) values.getAsLong(COLUMN_DATE) else 0,
                            wind = if (values.containsKey(COLUMN_WIND)) toWind(values.getAsString(COLUMN_WIND)) else Wind.empty(),
                            humidity = if (values.containsKey(COLUMN_HUMIDITY)) values.getAsInteger(COLUMN_HUMIDITY) else 0,
                            visibility = if (values.containsKey(COLUMN_VISIBILITY)) values.getAsFloat(COLUMN_VISIBILITY) else 0f,
                            pressure = if (values.containsKey(COLUMN_PRESSURE)) values.getAsFloat(COLUMN_PRESSURE) else 0f,
                            rising = if (values.containsKey(COLUMN_RISING)) values.getAsInteger(COLUMN_RISING) else 0,
                            sunrise = if (values.containsKey(COLUMN_SUNRISE)) values.getAsInteger(COLUMN_SUNRISE) else 0,
                            sunset = if (values.containsKey(COLUMN_SUNSET)) values.getAsInteger(COLUMN_SUNSET) else 0,
                            forecasts = if (values.containsKey(COLUMN_FORECASTS)) toForecasts(values.getAsString(
                                    COLUMN_FORECASTS)) else listOf(),
                            hasData = if (values.containsKey(COLUMN_HAS_DATA)) values.getAsBoolean(COLUMN_HAS_DATA) else false,
                            rank = if (values.containsKey(COLUMN_RANK)) values.getAsInteger(COLUMN_RANK) else 0

                    )
                }
    }
}
