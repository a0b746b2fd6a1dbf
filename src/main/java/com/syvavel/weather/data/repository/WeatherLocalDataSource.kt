/*
 * Wraps the weather DAO's tasks so each local read, write or delete returns an Either: Right with
 * a mapped value, or Left(Result.Empty). Every Impl method passes its loader to the private
 * toResult helper with one mapper object and a fallback value. toResult loads once. It uses the
 * fallback when the optional is present but holds null, and turns an absent optional or any thrown
 * error into Left. The mappers pass values through unchanged, except IsEmptyMapper, which negates.
 */
package com.syvavel.weather.data.repository

import android.util.Log
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.data.database.WeatherDao
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.util.OptionalLoader

interface WeatherLocalDataSource {
    fun getAllWeathers(): Either<Result, List<Weather>>

    fun saveWeather(weather: Weather): Either<Result, Boolean>

    fun saveWeathers(weathers: List<Weather>): Either<Result, Boolean>

    fun getWeather(): Either<Result, Weather>

    fun deleteWeather(weather: Weather): Either<Result, Boolean>

    fun deleteWeathers(weathers: List<Weather>): Either<Result, Boolean>

    fun isEmpty(): Either<Result, Boolean>

    // Impl
    class Impl(private val tasks: WeatherDao.WeatherTasks) : WeatherLocalDataSource {
        // A present list holding null becomes Right(emptyList()), so an empty Right does not mean
        // the load failed.
        override fun getAllWeathers(): Either<Result, List<Weather>> =
            tasks.weathersTask().toResult(GetAllMapper, emptyList())

        // Falls back to Weather.empty() when the main weather is present but null.
        override fun getWeather(): Either<Result, Weather> =
            tasks.mainWeatherTask().toResult(GetOneMapper, Weather.empty())

        // IsEmptyMapper turns hasWeathersTask's answer into its negation; a present but null
        // value counts as no weathers, so it gives true.
        override fun isEmpty(): Either<Result, Boolean> =
            tasks.hasWeathersTask().toResult(IsEmptyMapper, false)

        // A present null answer from the save task gives Right(false), the same as a save that
        // reports false.
        override fun saveWeather(weather: Weather): Either<Result, Boolean> =
            tasks.saveWeatherTask(weather).toResult(SaveSingleMapper, false)

        override fun saveWeathers(weathers: List<Weather>): Either<Result, Boolean> =
            tasks.saveWeathersTask(weathers).toResult(SaveAllMapper, false)

        override fun deleteWeather(weather: Weather): Either<Result, Boolean> =
            tasks.removeWeatherTask(weather).toResult(DeleteSingleMapper, false)

        override fun deleteWeathers(weathers: List<Weather>): Either<Result, Boolean> =
            tasks.removeWeathersTask(weathers).toResult(DeleteAllMapper, false)

        // For example, a delete loader whose optional is present with true gives Right(true), and
        // an empty optional gives Left(Result.Empty) whatever the mapper is.
        private fun <T, R> OptionalLoader<T>.toResult(mapper: (T) -> R, default: T): Either<Result, R> =
            try {
                val optional = load()
                if (optional.isPresent) Either.Right(mapper(optional.get() ?: default))
                else Either.Left(Result.Empty)
            } catch (e: Throwable) {
                // A failure is only logged at debug level and then reported exactly like an absent
                // value, so callers get Left(Result.Empty) in both cases.
                Log.d("Wuwang-Weather", "Error", e)
                Either.Left(Result.Empty)
            }

        // Mapper
        object GetOneMapper : (Weather) -> Weather {
            override fun invoke(value: Weather): Weather = value
        }

        object GetAllMapper : (List<Weather>) -> List<Weather> {
            override fun invoke(value: List<Weather>): List<Weather> = value
        }

        object IsEmptyMapper : (Boolean) -> Boolean {
            override fun invoke(value: Boolean): Boolean = !value
        }

        // The save and delete mappers return the task's Boolean unchanged.
        object SaveSingleMapper : (Boolean) -> Boolean {
            override fun invoke(value: Boolean): Boolean = value
        }

        object SaveAllMapper : (Boolean) -> Boolean {
            override fun invoke(value: Boolean): Boolean = value
        }

        object DeleteSingleMapper : (Boolean) -> Boolean {
            override fun invoke(value: Boolean): Boolean = value
        }

        object DeleteAllMapper : (Boolean) -> Boolean {
            override fun invoke(value: Boolean): Boolean = value
        }

    }
}
