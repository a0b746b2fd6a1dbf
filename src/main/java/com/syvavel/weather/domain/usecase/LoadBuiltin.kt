package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.CitiesRepository

/**
 * Triggers CitiesRepository.loadBuiltinCities() and returns its Either as is; Params is an empty
 * singleton since loading takes no input.
 */
class LoadBuiltin(private val repository: CitiesRepository) :
    UseCase<Boolean, LoadBuiltin.Params>() {
    object Params

    override suspend fun run(params: Params): Either<Result, Boolean> =
        repository.loadBuiltinCities()

}
