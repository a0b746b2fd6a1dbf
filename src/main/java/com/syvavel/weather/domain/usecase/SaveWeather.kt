package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.WeatherLocalDataSource
import com.syvavel.weather.domain.bean.Weather

/**
 * Saves one Weather by passing it straight to WeatherLocalDataSource.saveWeather and returning its
 * Either unchanged: a Result on the left, a Boolean on the right.
 */
class SaveWeather(private val repository: WeatherLocalDataSource) :
    UseCase<Boolean, SaveWeather.Params>() {
    data class Params(val weather: Weather)

    override suspend fun run(params: Params): Either<Result, Boolean> =
        repository.saveWeather(params.weather)

}
