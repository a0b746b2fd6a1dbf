package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.WeatherLocalDataSource
import com.syvavel.weather.domain.bean.Weather

/**
 * Saves a list of Weather through WeatherLocalDataSource.saveWeathers in one call; the list, even
 * an empty one, is passed on unchanged with no checks here.
 */
class SaveWeathers(private val repository: WeatherLocalDataSource) :
    UseCase<Boolean, SaveWeathers.Params>() {
    data class Params(val weathers: List<Weather>)

    override suspend fun run(params: Params): Either<Result, Boolean> =
        repository.saveWeathers(params.weathers)

}
