/*
 * Reports whether local weather exists by inverting only a Right: isEmpty() giving Right(true)
 * becomes Right(false), while a Left failure passes through unchanged.
 */
package com.syvavel.weather.domain.usecase

import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.interactor.UseCase
import com.syvavel.weather.data.repository.WeatherLocalDataSource

class HasWeathers(private val repository: WeatherLocalDataSource) :
    UseCase<Boolean, HasWeathers.Params>() {
    object Params
    /**
     * The Boolean is the negation of what repository.isEmpty() reports.
     */
    override suspend fun run(params: Params): Either<Result, Boolean> =
        repository.isEmpty().let { if (it is Either.Right) Either.Right(!it.right) else it }

}
