/*
 * Turns change notifications on the weather content URI, including its descendant URIs, into
 * parsed weather values for one subscriber at a time. subscribe replaces any earlier registration
 * and unsubscribe removes it. Between them, each change fetches the value on the IO dispatcher and
 * calls back on the main thread.
 */
package com.syvavel.weather.library.observer

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import com.syvavel.weather.library.app.AppConstants
import com.syvavel.weather.library.data.RemoteWeather
import com.syvavel.weather.library.text.launchGlobal
import com.syvavel.weather.library.text.withIoContext

/**
 * Watches the weather provider and hands the main city's weather (its "get_main_weather" call) to
 * the subscriber on the main thread after every change. An empty table hands on nothing.
 */
class WeatherObserver(context: Context) {

    private val resolver = context.applicationContext.contentResolver

    private var observer: ContentObserver? = null

    fun subscribe(block: (RemoteWeather) -> Unit) {
        // Dropping the old observer first keeps a single registration; otherwise each subscribe
        // would add another, and every change would be delivered more than once.
        unsubscribe()
        observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                launchGlobal {
                    val weather = withIoContext {
                        resolver.call(AppConstants.CONTENT_URI, "get_main_weather", null, null)?.run {
                            // Unparceling needs a class loader that knows RemoteWeather.
                            classLoader = RemoteWeather::class.java.classLoader
                            getParcelable<RemoteWeather>("value")
                        }
                    }
                    weather?.let(block)
                }
            }
        }.also { resolver.registerContentObserver(AppConstants.CONTENT_URI, true, it) }
    }

    fun unsubscribe() {
        observer?.let { resolver.unregisterContentObserver(it) }
        observer = null
    }
}
