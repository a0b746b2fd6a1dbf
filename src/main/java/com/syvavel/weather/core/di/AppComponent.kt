/*
 * Lists the members-injection entry points of the dependency graph: each method takes an object
 * that already exists (the application, a provider, a fragment, the activity or the service) and
 * fills in its injectable fields. Nothing here creates those objects. Each caller must invoke its
 * matching method itself before it reads any injected field, or those fields are still unset.
 */
package com.syvavel.weather.core.di

import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.data.database.WeatherProvider
import com.syvavel.weather.presentation.cities.CitiesManageFragment
import com.syvavel.weather.presentation.preview.PreviewFragment
import com.syvavel.weather.presentation.hotcities.SearchFragment
import com.syvavel.weather.presentation.settings.PolicyFragment
import com.syvavel.weather.presentation.settings.SettingsFragment
import com.syvavel.weather.presentation.weathers.WeathersFragment
import com.syvavel.weather.presentation.main.MainActivity
import com.syvavel.weather.presentation.main.MainService

interface AppComponent {
    fun injectApplication(app: AndroidApplication)

    fun injectWeatherProvider(provider: WeatherProvider)

    fun injectCitiesManageFragment(fragment: CitiesManageFragment)

    fun injectPreviewFragment(fragment: PreviewFragment)

    fun injectSearchFragment(fragment: SearchFragment)

    fun injectPolicyFragment(fragment: PolicyFragment)

    fun injectSettingsFragment(fragment: SettingsFragment)

    fun injectWeathersFragment(fragment: WeathersFragment)

    fun injectMainActivity(activity: MainActivity)

    fun injectMainService(service: MainService)
}
