/*
 * Runs the Room-backed weather store and the built-in city repository through the app's own use
 * cases, wired with AppModule's provider methods. The first test saves two test cities, reads them
 * highest rank first, checks both emptiness queries and deletes one; the others load the built-in
 * cities and read the default, and show that reading the default before loading fails.
 */
package com.syvavel.weather.data.database

import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.R
import com.syvavel.weather.core.di.AppModule
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.data.builtin.BuiltinCitiesLoader
import com.syvavel.weather.data.repository.CitiesRepository
import com.syvavel.weather.data.repository.WeatherLocalDataSource
import com.syvavel.weather.domain.bean.BuiltinCity
import com.syvavel.weather.domain.usecase.DeleteWeather
import com.syvavel.weather.domain.usecase.GetDefaultCity
import com.syvavel.weather.domain.usecase.GetWeathers
import com.syvavel.weather.domain.usecase.HasWeathers
import com.syvavel.weather.domain.usecase.LoadBuiltin
import com.syvavel.weather.domain.usecase.SaveWeathers
import com.syvavel.weather.presentation.hotcities.CityView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

/** The weather table and the built-in cities, joined as AppModule joins them. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * The Robolectric application must be AndroidApplication for this cast to succeed.
     */
    private val app = RuntimeEnvironment.getApplication() as AndroidApplication
    private val module = AppModule(app, app.getString(R.string.weather_api_url))
    private val local = module.provideWeatherLocalSource(
        WeatherLocalDataSource.Impl(WeatherDao.WeatherTasks(module.provideDatabase(), app)))

    /**
     * Ids above 1000 let the tests ignore any rows the database already holds by filtering on id >
     * 1000.
     */
    private fun weather(id: Int, name: String, rank: Int) =
        CityView.ofBuiltin(BuiltinCity(id, name, null, name, "Testland")).toWeather().apply { this.rank = rank }

    /** Room refuses the main thread; the app runs its use cases on IO threads. */
    private fun io(block: () -> Unit) {
        var error: Throwable? = null
        // join waits for the worker, and anything it throws, including a failed assertion, is
        // rethrown on the test thread.
        thread { try { block() } catch (t: Throwable) { error = t } }.join()
        error?.let { throw it }
    }

    @Test
    fun savesReadsInRankOrderCountsAndDeletes() = io {
        val low = weather(1001, "Lowtown", 1)
        val high = weather(1002, "Hightown", 2)
        // Lowest rank is saved first, so the reversed read order below comes from rank, not
        // insertion order.
        SaveWeathers(local).runBlocking(SaveWeathers.Params(listOf(low, high)))

        var saved = emptyList<Int>()
        GetWeathers(local).runBlocking(GetWeathers.Params) { it.fold { list -> saved = list.map { w -> w.woeid } } }
        assertEquals(listOf(1002, 1001), saved.filter { it > 1000 })
        var has: Any? = null
        HasWeathers(local).runBlocking(HasWeathers.Params) { has = it }
        assertEquals(Either.Right(true), has)
        // The data source is asked directly as well and must agree with HasWeathers.
        assertEquals(Either.Right(false), local.isEmpty())

        // Deleting Hightown leaves only Lowtown among the test ids.
        DeleteWeather(local).runBlocking(DeleteWeather.Params(high))
        GetWeathers(local).runBlocking(GetWeathers.Params) { it.fold { list -> saved = list.map { w -> w.woeid } } }
        assertEquals(listOf(1001), saved.filter { it > 1000 })
    }

    @Test
    fun builtinCitiesLoadWithTheirDefault() {
        val repository = module.provideCitySource(CitiesRepository.CitiesRepositoryImpl(BuiltinCitiesLoader(app)))
        var loaded: Any? = null
        LoadBuiltin(repository).runBlocking(LoadBuiltin.Params) { loaded = it }
        // Right(true) means the load succeeded; the default is only read afterwards.
        assertEquals(Either.Right(true), loaded)

        var default: BuiltinCity? = null
        GetDefaultCity(repository).runBlocking(GetDefaultCity.Params) { it.fold { city -> default = city } }
        assertEquals("Beijing", default?.name)
        var names = emptyList<String>()
        repository.getCities().fold { cities -> names = cities.map { it.name } }
        assertTrue(names.containsAll(listOf("Beijing", "Shanghai", "London")))
    }

    @Test
    fun defaultCityBeforeLoadingFails() {
        // Never loaded and not passed through provideCitySource, so no default exists yet and
        // Left(Failure) is expected.
        val repository = CitiesRepository.CitiesRepositoryImpl(BuiltinCitiesLoader(app))
        assertEquals(Either.Left(Result.Failure), repository.getDefaultCity())
    }
}
