/*
 * Searches cities over the network only when the connectivity checker reports online, and maps the
 * reply to a City list through CitiesEntity.toCities. Offline or unknown connectivity gives
 * Left(Result.Loading); an empty result or any exception gives Left(Result.Idle).
 */
package com.syvavel.weather.data.repository

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.base.ConnectivityChecker
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.data.remote.SearchCitiesService
import com.syvavel.weather.domain.bean.CitiesEntity
import com.syvavel.weather.domain.bean.City
import com.syvavel.weather.util.OptionalLoader

interface CitiesSearchRepository {

    fun searchCities(text: String): Either<Result, List<City>>

    class CitiesSearchRepositoryImpl(
        private val networkHandler: ConnectivityChecker,
        private val searchCitiesService: SearchCitiesService
    ) : CitiesSearchRepository {

        override fun searchCities(text: String): Either<Result, List<City>>
                = when (networkHandler.isOnline() ) {
                        true -> toEither(searchCitiesService.searchCities(text), { it.toCities() }, CitiesEntity.empty())
                        false -> Either.Left(Result.Loading)
                        null -> Either.Left(Result.Loading)
                    }

        // Exceptions are dropped without logging, so the caller cannot tell a network or parse
        // failure from an empty result.
        private fun <T, R> toEither(loader: OptionalLoader<T>, transform: (T) -> R, default: T): Either<Result, R> {
            try {
                val optional = loader.load()
                if (optional.isPresent) {
                    return Either.Right(transform(optional.get() ?: default))
                }
                return Either.Left(Result.Idle)
            } catch (e: Throwable) {
                return Either.Left(Result.Idle)
            }
        }

    }

}
