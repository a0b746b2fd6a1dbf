package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.CitiesRepository
import com.syvavel.weather.domain.bean.BuiltinCity

/**
 * Returns the list from CitiesRepository.getCities() exactly as given, with no filtering or
 * ordering here; Params is an empty singleton since no input is needed.
 */
class GetHotCities(private val repository: CitiesRepository) :
    UseCase<List<BuiltinCity>, GetHotCities.Params>() {
    object Params

    override suspend fun run(params: Params): Either<Result, List<BuiltinCity>> =
        repository.getCities()

}
