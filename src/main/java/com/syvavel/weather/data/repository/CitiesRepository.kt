/*
 * Wraps the built-in city loader in Either results: a present value becomes Right, while an empty
 * result or any thrown error becomes Left(Result.Failure). Call loadBuiltinCities before the other
 * queries, since the loader has no data until then.
 */
package com.syvavel.weather.data.repository

import android.util.Log
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.data.builtin.BuiltinCitiesLoader
import com.syvavel.weather.domain.bean.BuiltinCity
import com.syvavel.weather.domain.bean.DisplayCity
import com.syvavel.weather.util.OptionalLoader
import java.util.Locale

interface CitiesRepository {

    fun loadBuiltinCities(): Either<Result, Boolean>
    fun getCities(locale: Locale = Locale.ENGLISH): Either<Result, List<BuiltinCity>>
    fun getDefaultCity(locale: Locale = Locale.ENGLISH): Either<Result, BuiltinCity>

    /**
     * getCities and getDefaultCity default to English, but this defaults to the device locale;
     * these interface defaults also apply when calling through the implementation.
     */
    fun getDisplayCity(city: BuiltinCity, locale: Locale = Locale.getDefault()): Either<Result, DisplayCity>

    class CitiesRepositoryImpl(
        private val data: BuiltinCitiesLoader
    ) : CitiesRepository {

        override fun loadBuiltinCities(): Either<Result, Boolean>
                = toEither(data.loadCities(), {it}, false)

        override fun getCities(locale: Locale): Either<Result, List<BuiltinCity>>
                = toEither(data.getCities(locale), {it}, listOf())

        override fun getDefaultCity(locale: Locale): Either<Result, BuiltinCity>
                = toEither(data.getDefaultCity(locale), {it}, BuiltinCity.empty())

        override fun getDisplayCity(city: BuiltinCity, locale: Locale): Either<Result, DisplayCity>
                = toEither(data.getDisplayCity(city, locale), {it}, DisplayCity.empty())

        // Runs the loader on the caller's thread and catches Throwable, so even errors are logged
        // under the Nimbus tag and returned as Failure, not thrown. For example, getDefaultCity
        // with no matching default id gets an empty Optional and so gives Left(Failure).
        private fun <T, R> toEither(loader: OptionalLoader<T>, transform: (T) -> R, default: T): Either<Result, R> {
            try {
                val optional = loader.load()
                if (optional.isPresent) {
                    return Either.Right(transform(optional.get() ?: default))
                }
                return Either.Left(Result.Failure)
            } catch (t: Throwable) {
                Log.d("Nimbus", "Error", t)
                return Either.Left(Result.Failure)
            }
        }

    }

}
