/*
 * Fetches weather from the remote source, choosing between a lookup by coordinates and a lookup by
 * woeid based on the id in Params.
 */
package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.WeatherRemoteDataSource
import com.syvavel.weather.domain.bean.Location
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.domain.bean.WeatherEntity

class GetWeather(private val repository: WeatherRemoteDataSource) :
    UseCase<Weather, GetWeather.Params>() {

    data class Params(val woeid: Int, val location: Location)

    override suspend fun run(params: Params): Either<Result, Weather> {
        /**
         * This branch requires location.position to be non-null, or the !! throws
         * NullPointerException before any fetch starts.
         */
        return if (params.woeid == WeatherEntity.LOCATION_ID) {
            // 当woeid为-1时候根据经纬度获取天气
            repository.fetchWeatherFor(params.location.position!!)
        } else {
            // Any other woeid is sent along with the whole Location.
            repository.fetchWeatherFor(params.woeid, params.location)
        }
    }

}
