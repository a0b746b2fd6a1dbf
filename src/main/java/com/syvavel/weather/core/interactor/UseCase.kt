package com.syvavel.weather.core.interactor

import android.os.SystemClock
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.either.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/** Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 * This abstraction represents a execution unit for different use cases (this means any use case
 * in the application should implement this class).
 *
 * By convention each UseCase implementation will return the result using a [Either]
 * that will represent a [Result] (failure cases) or a [Type] (success case).
 * */
abstract class UseCase<Type, in Params> {

    /** Blocking the thread until UseCase execute to return the result */
    fun runBlocking(params: Params, onResult: (Either<Result, Type>) -> Unit = {}) =
        runBlocking {
            // Runs on the calling thread, which stays blocked until run finishes. onResult is
            // called on that same thread.
            val result = run(params)
            onResult(result)
        }

    /** Asynchronous the thread until UseCase execute to return the result */
    operator fun invoke(params: Params, minDuration: Long = 0, onResult: (Either<Result, Type>) -> Unit = {}) {
        // Returns at once. onResult is called later on the main thread.
        MainScope().launch {
            val outcome = withContext(Dispatchers.IO) {
                val before = SystemClock.elapsedRealtime()
                // This is where we actually do the work
                val result = run(params)

                // Make the work take at least minDuration
                val after = SystemClock.elapsedRealtime()
                // Elapsed realtime is monotonic, so wall-clock changes cannot skew this. For
                // example, minDuration 500 with a 120 ms run sleeps 380 ms, and a minDuration of 0
                // never sleeps.
                val amountOfTimeUsed = after - before
                if (amountOfTimeUsed < minDuration) {
                    // Wait for the rest of minDuration
                    Thread.sleep(minDuration - amountOfTimeUsed)
                }

                // Return the result here so onResult is executed on the main thread
                result
            }
            onResult(outcome)
        }
    }

    /** Asynchronous the thread until UseCase execute to return the result for list of [Params] & list */
    operator fun invoke(params: List<Params>, minDuration: Long = 0, onComplete: (List<Either<Result, Type>>) -> Unit) {
        MainScope().launch {
            /** Context of these snippets specify where the coroutine is going to run:
             * **Default** - use a common shared background pool of threads. This is an appropriate choice for compute-intensive
             * coroutines that consume CPU resources.
             */
            val outcomes = withContext(Dispatchers.Default) {
                // This is where we actually do the work
                val before = SystemClock.elapsedRealtime()

                // Every call starts before any is awaited, so they run concurrently on IO.
                val jobs = params.map {
                    async(Dispatchers.IO) {
                        run(it)
                    }
                }

                // Results keep the order of params. If any run throws, the batch fails and
                // onComplete is not called. An empty list yields an empty list after minDuration.
                val results = jobs.map {
                    it.await()
                }

                // Make the work take at least minDuration
                val after = SystemClock.elapsedRealtime()
                // The minimum applies to the whole batch, not to each call.
                val amountOfTimeUsed = after - before
                if (amountOfTimeUsed < minDuration) {
                    // Wait for the rest of minDuration
                    Thread.sleep(minDuration - amountOfTimeUsed)
                }
                // Return the result here so onComplete is executed on the main thread
                results
            }
            onComplete(outcomes)
        }
    }

    /** Method which will define UseCase execution. */
    abstract suspend fun run(params: Params): Either<Result, Type>
}
