/*
 * Assigns a FragmentNavigator and a CityListAdapter directly to fields of a CitiesManageFragment,
 * with one static method for each field.
 */
package com.syvavel.weather.presentation.cities;

import com.syvavel.weather.core.factory.FragmentNavigator;

public final class CitiesManageFragmentInjector {

    public static void injectNavigator(CitiesManageFragment fragment, FragmentNavigator navigator) {
        fragment.navigator = navigator;
    }

    /**
     * Neither method checks its arguments, so a null is stored as given.
     */
    public static void injectAdapter(CitiesManageFragment fragment, CityListAdapter adapter) {
        fragment.adapter = adapter;
    }
}
