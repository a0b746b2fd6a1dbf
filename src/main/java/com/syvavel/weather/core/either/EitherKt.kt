package com.syvavel.weather.core.either

import java.util.Optional

/** Converts [Either] to Java 8 [Optional] leaving [Either.Left] instances with no value. */
fun <L, R : Any> Either<L, R>.toOptional(): Optional<R> = when (this) {
    is Either.Left -> Optional.empty<R>()
    is Either.Right -> Optional.of(right)
}

/** Extracts the value of [Either.Right] leaving [Either.Left] instances with no value. */
fun <L, R> Either<L, R>.value(): R? = when (this) {
    is Either.Left -> null
    is Either.Right -> right
}
