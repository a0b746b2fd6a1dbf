/*
 * Supplies CitiesManageViewModel instances to Dagger from three providers, one each for
 * SaveWeathers, DeleteWeather and CitiesRepository. get() delegates to createViewModel, which
 * resolves all three providers on each call and passes the results to the view model constructor
 * in that order.
 */
package com.syvavel.weather.presentation.cities;

import com.syvavel.weather.data.repository.CitiesRepository;
import com.syvavel.weather.domain.usecase.DeleteWeather;
import com.syvavel.weather.domain.usecase.SaveWeathers;

import javax.inject.Provider;

public final class CitiesManageViewModel_Factory implements dagger.internal.Factory<CitiesManageViewModel> {
    private final Provider<SaveWeathers> saveWeathersProvider;
    private final Provider<DeleteWeather> deleteWeatherProvider;
    private final Provider<CitiesRepository> repositoryProvider;

    @Override
    public CitiesManageViewModel get() {
        // This delegates to createViewModel, so the Factory path and a direct call build the view
        // model the same way.
        return createViewModel();
    }

    public CitiesManageViewModel_Factory(Provider<SaveWeathers> saveWeathersProvider, Provider<DeleteWeather> deleteWeatherProvider, Provider<CitiesRepository> repositoryProvider) {
        this.saveWeathersProvider = saveWeathersProvider;
        this.deleteWeatherProvider = deleteWeatherProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public CitiesManageViewModel createViewModel() {
        // The argument order must match the CitiesManageViewModel constructor: the save use case,
        // then the delete use case, then the repository.
        return new CitiesManageViewModel(saveWeathersProvider.get(), deleteWeatherProvider.get(), repositoryProvider.get());
    }

    public static CitiesManageViewModel_Factory create(Provider<SaveWeathers> saveWeathersProvider, Provider<DeleteWeather> deleteWeatherProvider, Provider<CitiesRepository> repositoryProvider) {
        return new CitiesManageViewModel_Factory(saveWeathersProvider, deleteWeatherProvider, repositoryProvider);
    }
}
