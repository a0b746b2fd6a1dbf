/*
 * Fetches weather over the network and turns the response into a domain Weather wrapped in Either.
 * Each fetch first asks the connectivity checker. When the checker does not answer true, the fetch
 * returns Left(Result.Loading) without calling the service. Otherwise the Retrofit Call runs
 * through toResult, which maps the body with toWeather, using the requested location or position.
 */
package com.syvavel.weather.data.repository

import android.util.Log
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.base.ConnectivityChecker
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.data.remote.WeatherClient
import com.syvavel.weather.domain.bean.Location
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.domain.bean.WeatherEntity
import retrofit2.Call

interface WeatherRemoteDataSource {
    fun fetchWeatherFor(weatherId: Int, location: Location): Either<Result, Weather>

    fun fetchWeatherFor(position: c.a.a.a.a_2.b_2): Either<Result, Weather>

    // IMPL
    class Impl(
        private val networkHandler: ConnectivityChecker,
        private val service: WeatherClient
    ) : WeatherRemoteDataSource {

        override fun fetchWeatherFor(weatherId: Int, location: Location): Either<Result, Weather> =
            if (networkHandler.isOnline() == true)
                service.getWeather(weatherId).toResult({ it.toWeather(location) }, WeatherEntity.empty())
            else Either.Left(Result.Loading)

        override fun fetchWeatherFor(position: c.a.a.a.a_2.b_2): Either<Result, Weather> =
            if (networkHandler.isOnline() == true)
                service.getWeatherByPosition(position).toResult({ it.toWeather(position) }, WeatherEntity.empty())
            else Either.Left(Result.Loading)

        private fun <T, R> Call<T>.toResult(mapper: (T) -> R, default: T): Either<Result, R> =
                try {
                    // execute() blocks the calling thread until the response arrives. A non-2xx
                    // status or any thrown error becomes Left(Result.Idle). A successful response
                    // with no body is mapped from WeatherEntity.empty() instead.
                    val response = this.execute()
                    if (response.isSuccessful) Either.Right(mapper(response.body() ?: default))
                    else Either.Left(Result.Idle)
                } catch (e: Throwable) {
                    Log.d("Wuwang-Weather", "Error", e)
                    Either.Left(Result.Idle)
                }
    }
}
