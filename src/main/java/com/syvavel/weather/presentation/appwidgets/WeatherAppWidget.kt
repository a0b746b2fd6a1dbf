/*
 * Keeps a home screen widget showing the current weather. A process-wide RemoteWeather is either
 * loaded from the app's content provider or kept current by a WeatherObserver subscription. Each
 * change is announced by an explicit "weahter_update" broadcast to this same provider. onReceive
 * turns that broadcast into a redraw of all widget instances, and onUpdate redraws the ids it is
 * given directly. Both redraw paths build RemoteViews from the shared weather and do nothing until
 * it has been set. onEnabled runs registerAndUpdate so observer updates can flow, and onDisabled
 * ends the subscription.
 */
package com.syvavel.weather.presentation.appwidgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import com.syvavel.weather.R
import com.syvavel.weather.library.observer.WeatherObserver
import com.syvavel.weather.library.icon.WeatherIcons
import com.syvavel.weather.library.app.AppConstants
import com.syvavel.weather.library.app.ServiceStarter
import com.syvavel.weather.library.data.RemoteForecast
import com.syvavel.weather.library.data.RemoteLocation
import com.syvavel.weather.library.data.RemoteWeather
import com.syvavel.weather.library.data.RemoteWind
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.library.text.launchGlobal
import com.syvavel.weather.library.text.withIoContext
import com.syvavel.weather.presentation.main.MainActivity

/**
 * The system creates a new receiver instance for each broadcast, so all state lives in the
 * companion object, which exists once per process.
 */
class WeatherAppWidget : AppWidgetProvider() {

    companion object {

        /**
         * Set only by registerAndUpdate; checkWeather uses whether it is initialized to decide if
         * registration is still needed.
         */
        lateinit var weatherObserver: WeatherObserver

        /**
         * Written from the coroutine in checkWeather and from the observer callback; both redraw
         * paths skip the update while it is uninitialized.
         */
        lateinit var weather: RemoteWeather

        /**
         * One square bitmap, 64.dpToPx on each side, is created on first use and passed to every
         * icon draw in buildViews.
         */
        private val icon by lazy {
            Bitmap.createBitmap(64.dpToPx, 64.dpToPx, Bitmap.Config.ARGB_8888)
        }

        /**
         * Targets every instance of this provider through its ComponentName, so one weahter_update
         * broadcast redraws all widgets without needing their ids.
         */
        fun updateAllWidgets(
            appWidgetManager: AppWidgetManager,
            context: Context
        ) {
            if (::weather.isInitialized) {
                Log.i("Wuwang-Weather", "weather = $weather")
                val views = buildViews(context, weather)
                // The click intent is attached to each new RemoteViews because the update replaces
                // the previous views.
                views.setOnClickPendingIntent(R.id.rootLayout, createMainPendingIntent(context))
                appWidgetManager.updateAppWidget(
                    ComponentName(context, WeatherAppWidget::class.java),
                    views
                )
            }
        }

        /**
         * FLAG_UPDATE_CURRENT keeps one intent that every tap can send again.
         */
        protected fun createMainPendingIntent(context: Context): PendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        /**
         * Same build as updateAllWidgets but for a single id; onUpdate calls it for each id the
         * system passes.
         */
        fun updateWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            Log.i("Wuwang-Weather", "updateAppWidget")
            if (::weather.isInitialized) {
                Log.i("Wuwang-Weather", "weather = $weather")
                val views = buildViews(context, weather)
                views.setOnClickPendingIntent(
                    R.id.rootLayout,
                    createMainPendingIntent(context)
                )
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }

        /**
         * Steps run in order: create the observer, fill in missing weather, subscribe, then
         * broadcast once.
         */
        fun registerAndUpdate(context: Context) {
            Log.i("Wuwang-Weather", "onEnabled ")
            // This must come before checkWeather, or checkWeather would call registerAndUpdate
            // again without end.
            weatherObserver = WeatherObserver(context)
            Log.i("Wuwang-Weather", "registAndUpdate  weatherObserver = $weatherObserver")
            checkWeather(context)
            // Each value the observer emits replaces the shared weather and triggers a redraw of
            // all widgets through onReceive.
            weatherObserver.subscribe {
                weather = it
                context.applicationContext.sendBroadcast(
                    Intent("weahter_update").setComponent(
                        ComponentName(
                            "com.syvavel.weather",
                            "com.syvavel.weather.presentation.appwidgets.WeatherAppWidget"
                        )
                    )
                )
            }
            // Sent right away so widgets redraw without waiting for the first emission; while
            // weather is still unset, updateAllWidgets does nothing.
            context.applicationContext.sendBroadcast(
                Intent("weahter_update").setComponent(
                    ComponentName(
                        "com.syvavel.weather",
                        "com.syvavel.weather.presentation.appwidgets.WeatherAppWidget"
                    )
                )
            )
        }

        fun unregister(context: Context) {
            Log.i("test", "unRegist weatherObserver")
            // Guards the case where onDisabled runs before any registration, since reading an
            // unset lateinit property throws.
            if (::weatherObserver.isInitialized && weatherObserver != null) {
                weatherObserver.unsubscribe()
            }
        }

        /**
         * Fills in whatever shared state is missing. It starts an async load when weather is unset
         * and registers the observer when it is absent, then sends one broadcast if either was
         * missing. When both are already set it only logs.
         */
        fun checkWeather(context: Context) {
            Log.i("Wuwang-Weather", " checking weather")
            var needUpdate = false
            if (!::weather.isInitialized) {
                Log.i("Wuwang-Weather", "  weather is  null,initialized.")
                needUpdate = true
                // The load runs in a coroutine, so checkWeather returns, and the broadcast below
                // is sent, without waiting for the result.
                launchGlobal {
                    val result: RemoteWeather? = withIoContext {
                        try {
                            context.contentResolver.call(
                                AppConstants.CONTENT_URI,
                                "get_main_weather",
                                null,
                                null
                            )?.run {
                                // The bundle is given the class loader that loaded RemoteWeather
                                // so the parcelable under "value" can be read back.
                                classLoader = RemoteWeather::class.java.classLoader
                                this.getParcelable<RemoteWeather>("value")
                            }
                        } catch (e: IllegalArgumentException) {
                            // The provider call throws IllegalArgumentException when it cannot be
                            // served; the start broadcast is sent and the no-data fallback below is
                            // used.
                            ServiceStarter.sendStartBroadcast(context)
                            null
                        }
                    }
                    // A null result (no reply, no "value" entry, or an exception) gets a weather
                    // without data and without city or condition, so the widget shows "N/A".
                    if (result != null) {
                        Log.i("Wuwang-Weather", "result!=null:" + result)
                    } else {
                        // Fallback when no weather could be loaded
                        weather = RemoteWeather(
                            location = RemoteLocation(null, null, false),
                            temperature = 28,
                            condition = null,
                            code = 0,
                            unit = "°C",
                            date = 1616554800000,
                            wind = RemoteWind(21, "North", "10.0km/h", "Light Breeze"),
                            humidity = "52 %",
                            visibility = "16.1 km",
                            pressure = "1007.0 mb",
                            sunrise = 23040000,
                            sunset = 66960000,
                            forecasts = listOf(
                                RemoteForecast(1616554800000, 16, 26, 30),
                                RemoteForecast(1616641200000, 18, 26, 32),
                                RemoteForecast(1616727600000, 18, 26, 34),
                                RemoteForecast(1616814000000, 20, 28, 30),
                                RemoteForecast(1616900400000, 21, 28, 30),
                                RemoteForecast(1616986800000, 22, 29, 30),
                                RemoteForecast(1617073200000, 22, 29, 30),
                                RemoteForecast(1617159600000, 22, 29, 47),
                                RemoteForecast(1617246000000, 23, 30, 4),
                                RemoteForecast(1617332400000, 23, 29, 4)
                            ),
                            hasData = false
                        )
                    }
                    // A loaded result replaces weather; the fallback above runs only when result
                    // is null, so exactly one of the two assignments happens per load.
                    if (result != null) {
                        weather = result
                    }
                }
            }
            // Reached on the first check from onUpdate when onEnabled has not registered yet in
            // this process.
            if (!::weatherObserver.isInitialized) {
                Log.i("Wuwang-Weather", "  weatherObserver is  null.")
                registerAndUpdate(context)
                needUpdate = true
            }
            if (needUpdate) {
                context.applicationContext.sendBroadcast(
                    Intent("weahter_update").setComponent(
                        ComponentName(
                            "com.syvavel.weather",
                            "com.syvavel.weather.presentation.appwidgets.WeatherAppWidget"
                        )
                    )
                )
            }
            Log.i("Wuwang-Weather", " checking weather end")
        }

        /**
         * Builds a fresh RemoteViews from layout_notification on each call, with white text on
         * colorPrimaryDark. With hasData true and temperature 28, the temperature view shows "28"
         * and the range comes from forecasts[0]. With hasData false it shows "N/A" and an empty
         * range.
         */
        private fun buildViews(context: Context, weather: RemoteWeather): RemoteViews {
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_notification)
            remoteViews.setInt(
                R.id.rootLayout, "setBackgroundColor",
                context.getColor(R.color.colorPrimaryDark)
            )
            // The icon is looked up from the weather code and drawn using the shared icon bitmap.
            val iconDrawable = WeatherIcons.fromCode(weather.code)
            remoteViews.setImageViewBitmap(
                R.id.icon,
                iconDrawable.drawToBitmap(icon)
            )
            if (weather.hasData) {
                remoteViews.setTextViewText(R.id.temperature, "${weather.temperature}")
            } else {
                remoteViews.setTextViewText(R.id.temperature, "N/A")
            }
            remoteViews.setTextColor(R.id.temperature, Color.WHITE)
            remoteViews.setTextViewText(R.id.unit, weather.unit)
            remoteViews.setTextColor(R.id.unit, Color.WHITE)
            // In the no-data fallback both the city name and the condition are null.
            remoteViews.setTextViewText(R.id.city, weather.location.name)
            remoteViews.setTextColor(R.id.city, Color.WHITE)
            remoteViews.setTextViewText(R.id.condition, weather.condition)
            remoteViews.setTextColor(R.id.condition, Color.WHITE)
            if (weather.hasData) {
                remoteViews.setTextViewText(
                    R.id.tempRange,
                    "${weather.temperatureRange(weather.forecasts[0])}"
                )
                remoteViews.setTextColor(R.id.tempRange, Color.WHITE)
            } else {
                remoteViews.setTextViewText(R.id.tempRange, "")
            }

            return remoteViews
        }

    }

    /**
     * super dispatches the standard widget actions to onUpdate, onEnabled, onDisabled and the
     * rest; only the custom action is handled here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Log.i("Wuwang-Weather", "onReceive" + intent.action)
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        if ("weahter_update" == intent.action) {
            updateAllWidgets(appWidgetManager, context)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Log.i("Wuwang-Weather", "onUpdate")
        // checkWeather runs first so missing state starts loading, but the per-id updates below
        // draw only if weather was already set.
        checkWeather(context)
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    /**
     * Called when the first instance of this widget is placed.
     */
    override fun onEnabled(context: Context) {
        registerAndUpdate(context)
    }

    /**
     * Called when the last instance is removed; the observer subscription ends here.
     */
    override fun onDisabled(context: Context) {
        unregister(context)
    }
}
