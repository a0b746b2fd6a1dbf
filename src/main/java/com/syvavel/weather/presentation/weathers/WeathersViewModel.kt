/*
 * Holds the list of city weathers shown on screen and a load state, and keeps both in step with
 * stored data through the use cases. loadWeathers fills the list from storage, refreshWeathers
 * fetches new weather for the shown cities and merges it back by woeid, and addCity inserts a
 * city, then fetches its weather if it came without data. Every list change ends in setWeathers,
 * which fills each entry's display city from the repository before setting the LiveData. state
 * turns Refreshing while a fetch runs and Success or Failure when it ends.
 */
package com.syvavel.weather.presentation.weathers

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.syvavel.weather.core.base.BaseViewModel
import com.syvavel.weather.core.either.toOptional
import com.syvavel.weather.data.repository.CitiesRepository
import com.syvavel.weather.domain.bean.Weather
import com.syvavel.weather.domain.usecase.DeleteWeathers
import com.syvavel.weather.domain.usecase.GetWeather
import com.syvavel.weather.domain.usecase.GetWeathers
import com.syvavel.weather.domain.usecase.SaveWeather
import com.syvavel.weather.domain.usecase.SaveWeathers
import com.syvavel.weather.library.text.launchGlobal
import com.syvavel.weather.library.text.withMainContext
import com.syvavel.weather.presentation.hotcities.CityView

class WeathersViewModel(
    private val getWeathers: GetWeathers,
    private val getWeather: GetWeather,
    private val saveWeather: SaveWeather,
    private val saveWeathers: SaveWeathers,
    private val deleteWeathers: DeleteWeathers,
    private val repository: CitiesRepository
) : BaseViewModel() {
    val weathers = MutableLiveData<List<WeatherView>>()
    val state = MutableLiveData<LoadState>()

    fun refreshWeathers(onlyNeeded: Boolean = false) {
        // Copy, so the list LiveData currently holds is not touched.
        val origin = ArrayList(weathers.value ?: emptyList())
        // With onlyNeeded, only entries whose shouldRefresh() holds are fetched; with three cities
        // shown and one stale, a single request goes out.
        val listToRefresh = if (onlyNeeded) {
            origin.filter { it.shouldRefresh() }
        } else {
            origin
        }
        // Nothing to fetch counts as success, so an empty list or a list with no stale entries
        // ends here at once.
        if (listToRefresh.isEmpty()) {
            state.postValue(LoadState.Success)
            return
        }
        state.postValue(LoadState.Refreshing)
        Log.d("Sample-Weather", "Start refreshing: ${listToRefresh.map { it.location.id }}")
        // Failed results are dropped by turning each into an optional and keeping the present
        // ones, so a partial failure still updates the cities that did load.
        getWeather(
            listToRefresh.map { GetWeather.Params(it.woeid, it.location.toLocation()) },
            1000L,
            onComplete = { results ->
                val weatherList = results.map { it.toOptional() }
                    .filter { it.isPresent }
                    .map { it.get() }
                if (weatherList.isNotEmpty()) {
                    // The results go into the list shown now, not the one this refresh started
                    // from, so a city added or removed meanwhile stays so.
                    val shown = ArrayList(weathers.value ?: emptyList())
                    weatherList.forEach { weather ->
                        val index = shown.indexOfFirst { it.woeid == weather.woeid }
                        // A result whose woeid is no longer shown is left out of the list but is
                        // still saved below; a matched one keeps its old rank, so the order stays.
                        if (index >= 0) {
                            weather.rank = shown[index].rank
                            shown[index] = WeatherView.fromWeather(weather)
                        }
                    }
                    // The merged list is published only after the save succeeds; if the save
                    // fails, the screen keeps its old data and state turns Failure.
                    saveWeathers(SaveWeathers.Params(weatherList)) {
                        it.fold(
                            fnL = { state.postValue(LoadState.Failure) },
                            fnR = {
                                setWeathers(shown)
                                state.postValue(LoadState.Success)
                            }
                        )
                        Log.d(
                            "Sample-Weather",
                            "Refreshed: ${weatherList.map { it.location.name }}"
                        )
                    }
                } else {
                    if (listToRefresh.isEmpty()) {
                        state.postValue(LoadState.Success)
                    } else {
                        state.postValue(LoadState.Failure)
                    }
                }
            }
        )
    }

    /**
     * Fetches one city's weather; on success the result goes through placeWeatherOrRemove, so it
     * can replace a duplicate of the same place.
     */
    private fun refreshWeather(weather: Weather) {
        state.postValue(LoadState.Refreshing)
        getWeather(
            GetWeather.Params(weather.woeid, weather.location),
            1000L,
            onResult = {
                it.fold(
                    {
                        // The error is reported first and then state turns Failure.
                        postFailure(it)
                        state.postValue(LoadState.Failure)
                    },
                    {
                        placeWeatherOrRemove(it) {
                            state.postValue(LoadState.Success)
                        }
                    }
                )
            }
        )
    }

    fun loadWeathers() {
        getWeathers(GetWeathers.Params, onResult = { result ->
            result.fold(::postFailure, ::handleWeathers)
        })
    }

    /**
     * block runs once the city is in the list; the fetch starts only when the city was new and had
     * no weather data.
     */
    fun addCity(city: CityView, block: () -> Unit) {
        val weather = city.toWeather()
        placeWeatherOrRemove(weather, block = {
            block()
            if (it) {
                refreshWeather(weather)
            }
        })
    }

    // block gets true when a new city was added without weather data
    private fun placeWeatherOrRemove(weather: Weather, block: (Boolean) -> Unit) {
        // Throws if weathers has no value, so loadWeathers must have set the list before a city is
        // added.
        val list = ArrayList(weathers.value!!)
        // A located weather with data replaces any stored entry with the same woeid or location
        // id, so the city isn't listed twice.
        if (weather.hasData && weather.isLocation()) {
            val existing =
                list.filter { it.woeid == weather.woeid || it.location.id == weather.location.id }
            deleteWeathers(
                DeleteWeathers.Params(existing.map {
                    it.toWeather()
                })
            ) {
                // Removal and insertion run in the delete callback, so the new entry is placed
                // only after the old ones are deleted.
                list.removeAll(existing)
                insertWeatherIntoList(weather, list, block)
            }
        } else {
            insertWeatherIntoList(weather, list, block)
        }
    }

    private fun insertWeatherIntoList(
        weather: Weather,
        list: ArrayList<WeatherView>,
        block: (Boolean) -> Unit
    ) {
        val index = list.indexOfFirst { it.location.id == weather.location.id }
        if (index < 0) {
            // With a located entry, the new city goes just below it at index 1; with three shown,
            // the new city gets rank 3 and the located entry rank 4.
            list.firstOrNull { it.isLocated }?.let {
                weather.rank = list.size
                list.add(1, WeatherView.fromWeather(weather))
                it.rank = list.size
                saveWeathers(SaveWeathers.Params(listOf(weather, it.toWeather())))
                setWeathers(list) { block(!weather.hasData) }
                return
            }
            // Without a located entry the city goes on top with rank size + 1, so with three shown
            // it gets rank 4.
            weather.rank = list.size + 1
            list.add(0, WeatherView.fromWeather(weather))
            saveWeather(SaveWeather.Params(weather))
            setWeathers(list) { block(!weather.hasData) }
        } else {
            if (weather.hasData) {
                weather.rank = list[index].rank
                list[index] = WeatherView.fromWeather(weather)
                saveWeather(SaveWeather.Params(weather))
                setWeathers(list) { block(false) }
            } else {
                // A known city without data changes nothing, and false means no fetch follows.
                block(false)
            }
        }
    }

    private fun handleWeathers(list: List<Weather>) {
        setWeathers(list.map { WeatherView.fromWeather(it) })
    }

    fun setWeathers(list: List<WeatherView>, block: () -> Unit = {}) {
        launchGlobal {
            val newList = withMainContext {
                list.forEach {
                    // Only a successful lookup sets the display city; otherwise the entry keeps
                    // its current one.
                    repository.getDisplayCity(it.toBuiltinCity())
                        .fold(fnR = { city -> it.location.display = city })
                }
                list
            }
            // The value is set directly rather than posted, and block runs only after the new list
            // is in place.
            weathers.value = newList
            block()
        }
    }
}
