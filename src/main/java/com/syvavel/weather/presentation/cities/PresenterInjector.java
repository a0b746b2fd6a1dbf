package com.syvavel.weather.presentation.cities;

import com.syvavel.weather.core.factory.FragmentNavigator;

public final class PresenterInjector {

    /**
     * Writes the package-visible field directly, so this class must stay in the fragment's
     * package.
     */
    public static void injectEventBus(CitiesManageFragment fragment, FragmentNavigator fragmentNavigator) {
        fragment.navigator = fragmentNavigator;
    }

    public static void injectAdapter(CitiesManageFragment fragment, CityListAdapter adapter) {
        fragment.adapter = adapter;
    }
}
