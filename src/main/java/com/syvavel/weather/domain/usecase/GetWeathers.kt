package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.WeatherLocalDataSource
import com.syvavel.weather.domain.bean.Weather

/**
 * Returns every Weather held by WeatherLocalDataSource via getAllWeathers(), passing the Either
 * through unchanged; Params is an empty singleton because nothing needs filtering.
 */
class GetWeathers(private val repository: WeatherLocalDataSource) :
    UseCase<List<Weather>, GetWeathers.Params>() {
    object Params

    override suspend fun run(params: Params): Either<Result, List<Weather>> =
        repository.getAllWeathers()

}
