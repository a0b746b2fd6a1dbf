package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.CitiesRepository
import com.syvavel.weather.domain.bean.BuiltinCity

/**
 * Asks CitiesRepository for the default BuiltinCity. Params is a singleton because the call needs
 * no input, and a null right value means no city came back.
 */
class GetDefaultCity(private val repository: CitiesRepository) :
    UseCase<BuiltinCity?, GetDefaultCity.Params>() {
    object Params
    override suspend fun run(params: Params): Either<Result, BuiltinCity?> =
        repository.getDefaultCity()

}
