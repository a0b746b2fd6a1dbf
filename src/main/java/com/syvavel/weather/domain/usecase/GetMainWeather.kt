package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.WeatherLocalDataSource
import com.syvavel.weather.domain.bean.Weather

/**
 * Reads a single Weather from WeatherLocalDataSource.getWeather(); the right value is nullable, so
 * callers must handle the case where no weather comes back.
 */
class GetMainWeather(private val repository: WeatherLocalDataSource) :
    UseCase<Weather?, GetMainWeather.Params>() {
    object Params

    override suspend fun run(params: Params): Either<Result, Weather?> = repository.getWeather()

}
