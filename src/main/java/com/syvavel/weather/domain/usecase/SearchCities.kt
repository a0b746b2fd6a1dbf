package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.CitiesSearchRepository
import com.syvavel.weather.domain.bean.City

/**
 * Searches cities by passing the text straight to CitiesSearchRepository.searchCities; no trimming
 * or empty-text check happens here, so the repository decides how such input behaves.
 */
class SearchCities(private val repository: CitiesSearchRepository) :
    UseCase<List<City>, SearchCities.Params>() {
    data class Params(val text: String)

    override suspend fun run(params: Params): Either<Result, List<City>> =
        repository.searchCities(params.text)

}
