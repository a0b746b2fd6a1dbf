/*
 * Turns city data into CityView rows for the hot-cities list and for search. loadHotCities runs
 * GetHotCities, and on success handleHotCities maps each BuiltinCity on the IO context and
 * publishes the list through hotCities. search maps SearchCities results in the same way and hands
 * them to the caller's callbacks. During mapping each city gets repository display data when it is
 * available, and its exist flag comes from savedCityIds. The SearchListener callbacks update
 * loading and searchResults.
 */
package com.syvavel.weather.presentation.hotcities

import androidx.lifecycle.MutableLiveData
import com.syvavel.weather.core.base.BaseViewModel
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.support.SearchInputWatcher
import com.syvavel.weather.data.repository.CitiesRepository
import com.syvavel.weather.domain.bean.BuiltinCity
import com.syvavel.weather.domain.usecase.GetHotCities
import com.syvavel.weather.domain.usecase.SearchCities
import com.syvavel.weather.library.text.launchGlobal
import com.syvavel.weather.library.text.withIoContext
import java.util.ArrayList
import java.util.HashSet

class SearchCitiesViewModel(
    private val searchCities: SearchCities,
    private val getHotCities: GetHotCities,
    private val repository: CitiesRepository
) : BaseViewModel(), SearchInputWatcher.SearchListener<CityView> {

    val hotCities = MutableLiveData<List<CityView>>()
    val searchResults = MutableLiveData<List<CityView>?>()
    val loading = MutableLiveData<Boolean>()
    /**
     * This set is read while cities are mapped, so the exist flags are a snapshot taken then;
     * later changes do not update rows that are already built.
     */
    val savedCityIds = HashSet<Int>()

    fun loadHotCities() {
        getHotCities(GetHotCities.Params) {
            it.fold(::postFailure, ::handleHotCities)
        }
    }

    fun search(
        text: String,
        failure: (Result) -> Unit,
        success: (List<CityView>) -> Unit
    ) {
        // The outcome goes only to the given callbacks: failure receives the Result, and success
        // receives the mapped CityView list.
        searchCities.runBlocking(SearchCities.Params(text)) {
            it.fold(failure) {
                success(it.map { city -> city.toBuiltinCity() }
                    .map {
                        val cityView = CityView.ofBuiltin(it)
                        // A failed display lookup is ignored, which leaves the CityView as it was
                        // built from the builtin city.
                        repository.getDisplayCity(it)
                            .fold({}) { city ->
                                cityView.setDisplay(city)
                            }
                        cityView.setExist(savedCityIds.contains(cityView.getWoeid()))
                        cityView
                    })
            }
        }
    }

    private fun handleHotCities(cities: List<BuiltinCity>) {
        launchGlobal {
            val result = withIoContext {
                cities.map {
                    val cityView = CityView.ofBuiltin(it)
                    repository.getDisplayCity(it)
                        .fold({ }, { city ->
                            cityView.setDisplay(city)
                        })
                    cityView.setExist(savedCityIds.contains(cityView.getWoeid()))
                    cityView
                }
            }
            // The mapped list is copied into an ArrayList so the placeholder can be inserted at
            // index 0.
            val list = ArrayList<CityView>(result)
            // the placeholder entry always leads the hot cities list
            val unknown = CityView.unknown()
            unknown.setExist(savedCityIds.contains(unknown.getWoeid()))
            list.add(0, unknown)
            hotCities.value = list
        }
    }

    override fun onSearchStarted() {
        loading.postValue(true)
    }

    /**
     * The query is ignored; loading is cleared before the results are posted.
     */
    override fun onResults(query: String, result: List<CityView>) {
        loading.postValue(false)
        searchResults.postValue(result)
    }

    override fun onSearchCleared() {
        loading.postValue(false)
        // Null marks a cleared search, which is distinct from an empty list meaning no matches.
        searchResults.postValue(null)
    }

    override fun onSuggestionPicked(result: Result) {
        postFailure(result)
    }
}
