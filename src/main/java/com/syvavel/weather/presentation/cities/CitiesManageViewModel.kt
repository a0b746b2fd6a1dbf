/*
 * Keeps the managed city list in step with storage and exposes it through cities. Incoming lists
 * pass through handleDisplayCities, which fills in missing display cities before publishing.
 * Reordering assigns descending ranks, saves only the changed items and publishes the list once
 * the save succeeds. Deleting removes the stored item first, then re-ranks and saves the remaining
 * list through the same reorder path. Failures from either use case go to postFailure and leave
 * cities unchanged.
 */
package com.syvavel.weather.presentation.cities

import androidx.lifecycle.MutableLiveData
import com.syvavel.weather.core.base.BaseViewModel
import com.syvavel.weather.data.repository.CitiesRepository
import com.syvavel.weather.domain.usecase.DeleteWeather
import com.syvavel.weather.domain.usecase.SaveWeathers
import com.syvavel.weather.library.text.launchGlobal
import com.syvavel.weather.library.text.withMainContext
import com.syvavel.weather.presentation.weathers.WeatherView

class CitiesManageViewModel(
    private val saveWeathers: SaveWeathers,
    private val deleteWeather: DeleteWeather,
    private val repository: CitiesRepository
) : BaseViewModel() {
    var cities = MutableLiveData<List<WeatherView>>()
        private set

    fun postCities(weathers: List<WeatherView>) {
        handleDisplayCities(cities, weathers)
    }

    fun saveCityOrder(list: List<WeatherView>) {
        // Ranks count down from the list size; only cities whose rank changed are saved
        val weathers = list.filterIndexed { index, city ->
            val rank = list.size - index
            if (city.rank != rank) {
                city.rank = rank
                true
            } else false
        }.map { it.toWeather() }
        saveWeathers(SaveWeathers.Params(weathers)) {
            it.fold(::postFailure) { cities.value = list }
        }
    }

    fun deleteCity(position: Int) {
        val data = cities.value ?: emptyList()
        // position must be a valid index into the list currently published.
        val current = data[position]
        deleteWeather(DeleteWeather.Params(current.toWeather())) {
            it.fold(::postFailure) {
                saveCityOrder(data.filterIndexed { index, _ -> position != index })
            }
        }
    }

    private fun handleDisplayCities(
        liveData: MutableLiveData<List<WeatherView>>,
        weathers: List<WeatherView>
    ) {
        launchGlobal {
            val result = withMainContext {
                // Cities without a display city get one looked up from the repository
                weathers.map { city ->
                    city.takeIf {
                        it.location.display == null
                    }?.copy()?.apply {
                        repository.getDisplayCity(toBuiltinCity()).fold { displayCity ->
                            location.display = displayCity
                        }
                    } ?: city
                }
            }
            liveData.value = result
        }
    }
}
