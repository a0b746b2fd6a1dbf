/*
 * Runs the app's startup work. initialize() registers a broadcast receiver for time zone,
 * screen-on and locale changes, starts network and weather observation, seeds the built-in cities
 * and starts the alarm. Every lateinit collaborator must be assigned before initialize() runs.
 * Seeding is a chain of asynchronous use-case callbacks, and every branch ends in
 * checkHasWeathers, which publishes on the SHOW_WEATHERS channel whether any weather exists. The
 * default-city id is read and written through the PreferenceStore obtained from
 * context.getPrefs().
 */
package com.syvavel.weather.presentation.main

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.syvavel.weather.core.base.EventBus
import com.syvavel.weather.core.base.PreferenceStore
import com.syvavel.weather.core.extension.getPrefs
import com.syvavel.weather.domain.usecase.GetDefaultCity
import com.syvavel.weather.domain.usecase.HasWeathers
import com.syvavel.weather.domain.usecase.LoadBuiltin
import com.syvavel.weather.domain.usecase.SaveWeather
import com.syvavel.weather.library.observer.WeatherObserver
import com.syvavel.weather.library.app.AppConstants
import com.syvavel.weather.presentation.appwidgets.WeatherAppWidget
import com.syvavel.weather.presentation.notification.WeatherNotifier
import com.syvavel.weather.presentation.hotcities.CityView
import com.syvavel.weather.util.WeatherAction
import com.syvavel.weather.util.WeatherFormatter
import com.syvavel.weather.util.notifyUriChanged
import java.util.TimeZone

/**
 * Initialize tasks and schedule jobs.
 */
class MainInitialize(private val context: Context) : PreferenceStore by context.getPrefs() {

    lateinit var hasWeathers: HasWeathers

    lateinit var getDefaultCity: GetDefaultCity

    lateinit var saveWeather: SaveWeather

    lateinit var loadBuiltin: LoadBuiltin

    lateinit var formatter: WeatherFormatter

    lateinit var operator: WeathersOperator

    lateinit var notifications: WeatherNotifier

    lateinit var alarmHelper: AlarmScheduler

    lateinit var networkObserver: NetworkObserver

    private val weatherObserver by lazy { WeatherObserver(context) }

    /**
     * Created on first access, which happens at registration. The time zone, screen-on and locale
     * branches each refresh all home-screen widgets after their own work.
     */
    private val broadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Log.d("Wuwang-Weather", "BroadcastReceiver: ${intent?.action}")
                when (intent?.action) {
                    Intent.ACTION_TIMEZONE_CHANGED -> {
                        // Formats are rebuilt before the new zone is posted, so listeners on
                        // TIMEZONE_CHANGED read formats already set for the new zone.
                        formatter.initFormats()
                        EventBus.channel<TimeZone>(WeatherAction.TIMEZONE_CHANGED).postValue(TimeZone.getDefault())
                        context?.apply { WeatherAppWidget.updateAllWidgets(AppWidgetManager.getInstance(this), this) }
                    }
                    Intent.ACTION_SCREEN_ON -> {
                        operator.update()
                        context?.apply { WeatherAppWidget.updateAllWidgets(AppWidgetManager.getInstance(this), this) }
                    }
                    Intent.ACTION_LOCALE_CHANGED -> {
                        context?.apply { this.notifyUriChanged(AppConstants.CONTENT_URI) }
                        context?.apply { WeatherAppWidget.updateAllWidgets(AppWidgetManager.getInstance(this), this) }
                    }
                }
            }
        }
    }

    /**
     * The receiver and observers are registered before the asynchronous city seeding starts.
     */
    fun initialize() {
        registerScreenReceiver()
        observeNetwork()
        loadBuiltinCities()
        alarmHelper.startAlarm()
    }

    private fun registerScreenReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_LOCALE_CHANGED)
            addAction("weahter_update")
        }
        context.registerReceiver(broadcastReceiver, intentFilter)
    }

    private fun observeNetwork() {
        networkObserver.register()
        weatherObserver.subscribe {
            notifications.notifyWeather(it)
        }
    }

    /**
     * Both a failed load and a load that inserted nothing skip default-city setup and go straight
     * to checkHasWeathers. Only a fresh insert tries to seed a default city.
     */
    private fun loadBuiltinCities() {
        loadBuiltin(LoadBuiltin.Params) {
            it.fold({
                checkHasWeathers()
            }) { inserted ->
                if (inserted) {
                    loadDefaultCity()
                } else {
                    checkHasWeathers()
                }
            }
        }
    }

    private fun loadDefaultCity() {
        // -1 means no default city has been stored. For example, on a first launch the key is
        // absent, so the value is -1 and a default city is fetched. Any stored id of 0 or more
        // skips the fetch.
        val defaultCity = get("default_city", -1)
        if (defaultCity < 0) {
            getDefaultCity(GetDefaultCity.Params) {
                it.fold({
                    checkHasWeathers()
                }) { city ->
                    saveWeather(SaveWeather.Params(CityView.ofBuiltin(city!!).toWeather())) {
                        // This runs whether the save succeeded or failed. The single-lambda fold
                        // stores the city id only on success, so after a failed save default_city
                        // stays unset.
                        checkHasWeathers()
                        it.fold {
                            put("default_city", city.id)
                        }
                    }
                }
            }
        } else {
            checkHasWeathers()
        }
    }

    /**
     * A failed query is treated the same as having no weathers.
     */
    private fun checkHasWeathers() {
        hasWeathers(HasWeathers.Params) {
            it.fold({
                updateShowWeathers(false)
            }) {
                updateShowWeathers(it)
            }
        }
    }

    private fun updateShowWeathers(hasWeathers: Boolean) {
        // Observers of the content URI are told to re-query before the show-weathers flag is set.
        context.notifyUriChanged(AppConstants.CONTENT_URI)
        EventBus.channel<Boolean>(WeatherAction.SHOW_WEATHERS).value = hasWeathers
    }
}
