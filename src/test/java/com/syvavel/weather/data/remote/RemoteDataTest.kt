/*
 * Builds GetWeather and SearchCities from their factories the way the app's module joins them,
 * then checks what they return from a WeatherServer on port 8089. Each test starts its own server
 * and stops it afterwards. The weather and search helpers run a use case through runBlocking and
 * keep the Either that its callback hands back. The tests then read the served values, the Left
 * for an unknown woeid, the search hits and one raw request sent through the same OkHttpClient.
 */
package com.syvavel.weather.data.remote

import c.a.a.a.a_2
import com.sun.net.httpserver.HttpServer
import com.syvavel.weather.R
import com.syvavel.weather.core.base.ConnectivityChecker
import com.syvavel.weather.core.either.Either
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.data.repository.WeatherRemoteDataSource_Impl_Factory
import com.syvavel.weather.data.repository.CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory
import com.syvavel.weather.domain.bean.City
import com.syvavel.weather.domain.bean.Location
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.domain.usecase.GetWeather
import com.syvavel.weather.domain.usecase.SearchCities
import com.syvavel.weather.util.SignatureInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.WeatherServer

/** The remote data sources joined as AppModule and DaggerAppComponent join them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RemoteDataTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set in startServer before each test, so every test runs against a fresh server.
     */
    private lateinit var server: HttpServer

    // As AppModule.provideRetrofit builds it.
    private val retrofit = Retrofit.Builder()
        .baseUrl(context.getString(R.string.weather_api_url))
        .client(OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .addInterceptor(SignatureInterceptor())
            .build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Each factory takes its dependencies as provider lambdas, and get() builds the data source
     * from them. WeatherClient is fed the retrofit above, so weather requests pass through its
     * logging interceptor and SignatureInterceptor.
     */
    private val getWeather = GetWeather(WeatherRemoteDataSource_Impl_Factory.create(
        { ConnectivityChecker(context) }, WeatherClient_Factory.create { retrofit }).get())

    /**
     * The search service is built from the context alone, without the retrofit above.
     */
    private val searchCities = SearchCities(CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory.create(
        { ConnectivityChecker(context) }, SearchCitiesService_Factory.create { context }).get())

    @Before
    fun startServer() {
        server = WeatherServer.start(8089)
    }

    /**
     * A delay of 0 makes HttpServer.stop close at once instead of waiting for open exchanges.
     */
    @After
    fun stopServer() = server.stop(0)

    private fun weather(woeid: Int, location: Location): Either<Result, Weather> {
        var result: Either<Result, Weather>? = null
        getWeather.runBlocking(GetWeather.Params(woeid, location)) { result = it }
        // The callback stores the Either; if it never ran, result!! throws a NullPointerException
        // and the test fails.
        return result!!
    }

    private fun search(text: String): Either<Result, List<City>> {
        var result: Either<Result, List<City>>? = null
        searchCities.runBlocking(SearchCities.Params(text)) { result = it }
        return result!!
    }

    @Test
    fun weatherByWoeidGivesThatPlace() {
        val london = Location(44418, "London", null, "England", "United Kingdom", null)
        val weather = (weather(44418, london) as Either.Right).right
        assertEquals(44418, weather.woeid)
        assertEquals(14, weather.temperature)
        assertEquals(listOf(17, 16, 19, 20, 18, 19, 21), weather.forecasts.map { it.high })
        // This is 4 h 43 min in milliseconds: 14,400,000 + 2,580,000 = 16,980,000.
        assertEquals(4 * 3_600_000 + 43 * 60_000, weather.sunrise)
    }

    @Test
    fun weatherByPositionGivesTheNearestPlace() {
        // A woeid of -1 goes with a position instead of a known place; the answer keeps -1 and
        // names the place the server picks, here Shanghai.
        val weather = (weather(-1, Location.from(a_2.b_2(31.1, 121.2))) as Either.Right).right
        assertEquals(-1, weather.woeid)
        assertEquals("Shanghai", weather.location.name)
        assertEquals(24, weather.temperature)
    }

    @Test
    fun aRequestWithoutQueryIsSignedAndSent() {
        val request = Request.Builder().url(context.getString(R.string.weather_api_url)).build()
        // The call goes through the retrofit's OkHttpClient, so both interceptors run on a URL
        // with no query. A 404 status means an HTTP answer came back, since execute() throws when
        // no response arrives.
        assertEquals(404, retrofit.callFactory().newCall(request).execute().code)
    }

    @Test
    fun unknownWoeidIsIdle() {
        // An unknown woeid gives a Left carrying Result.Idle rather than a Right.
        assertEquals(Either.Left(Result.Idle), weather(1, Location(1, "Nowhere", null, "", "", null)))
    }

    @Test
    fun searchGivesTheMatchingCities() {
        // The results are compared as sets, so their order does not matter; the upper-case JING
        // still matches Beijing and Nanjing.
        assertEquals(setOf(
            City(2151330, 0, "Beijing", 39.9042f, 116.4074f, null, "Beijing", "China"),
            City(2137081, 0, "Nanjing", 32.0603f, 118.7969f, null, "Jiangsu", "China")),
            (search("JING") as Either.Right).right.toSet())
        // No match gives a Right with an empty list, not a Left.
        assertEquals(Either.Right(emptyList<City>()), search("xyz"))
    }
}
