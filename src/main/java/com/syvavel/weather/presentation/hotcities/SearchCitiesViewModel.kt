package com.syvavel.weather.presentation.hotcities

import androidx.lifecycle.MutableLiveData
import com.syvavel.weather.core.base.BaseViewModel
import com.syvavel.weather.core.exception.Failure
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
) : BaseViewModel(), SearchInputWatcher.SearchListener {

    val hotCities = MutableLiveData<List<CityView>>()
    /**
     * Null means the search was cleared; an empty list means a search that found no matches.
     */
    val searchResults = MutableLiveData<List<CityView?>?>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Only read here to set each view's exist flag, so it must be filled before hot cities load or
     * a search runs.
     */
    val savedCityIds = HashSet<Int>()

    fun loadHotCities() {
        getHotCities(GetHotCities.Params) {
            it.fold(::handleFailure, ::handleHotCities)
        }
    }

    fun search(
        text: String,
        failure: (Failure) -> Unit,
        success: (List<CityView?>) -> Unit
    ) {
        // Blocks the calling thread until the use case finishes; failure or success is invoked
        // before this method returns.
        searchCities.runBlocking(SearchCities.Params(text)) {
            it.fold(failure) {
                success(it.map { city -> city.toBuiltinCity() }
                    .map {
                        val cityView = CityView.fromBuiltinCity(it)
                        // A failed display lookup is ignored, and the view keeps the names from
                        // the builtin city.
                        repository.getDisplayCity(it)
                            .fold({}) { city ->
                                cityView.setDisplay(city)
                            }
                        cityView.exist = savedCityIds.contains(cityView.woeid)
                        cityView
                    })
            }
        }
    }

    private fun handleHotCities(cities: List<BuiltinCity>) {
        launchGlobal {
            // The repository lookups run in the IO context, not on the caller's thread.
            val result = withIoContext {
                cities.map {
                    val cityView = CityView.fromBuiltinCity(it)
                    repository.getDisplayCity(it)
                        .fold({ }, { city ->
                            cityView.setDisplay(city)
                        })
                    cityView.exist = savedCityIds.contains(cityView.woeid)
                    cityView
                }
            }
            val list = ArrayList<CityView>(result)
            // the placeholder entry always leads the hot cities list
            val unknown = CityView.createUnknown()
            unknown.exist = savedCityIds.contains(unknown.woeid)
            list.add(0, unknown)
            // This uses setValue rather than postValue, which LiveData only allows on the main
            // thread.
            hotCities.value = list
        }
    }

    override fun onSearchStarted() {
        // postValue may be called from any thread; posts made before the main thread runs are
        // merged, so only the latest is delivered.
        loading.postValue(true)
    }

    override fun onResults(query: String, result: List<CityView?>) {
        loading.postValue(false)
        searchResults.postValue(result)
    }

    override fun onSearchCleared() {
        loading.postValue(false)
        searchResults.postValue(null)
    }

    override fun onSuggestionPicked(failure: Failure) {
        handleFailure(failure)
    }
}
