/*
 * Builds and posts one custom-layout notification that shows a RemoteWeather reading.
 * notifyWeather wraps MainActivity's launch intent in a PendingIntent, gets a RemoteViews filled
 * in by buildViews, and posts the result on the "Weather" channel. Because the notification id is
 * fixed at 1, each call replaces the notification already shown instead of adding another. The
 * icon bitmap is allocated once and reused by later calls.
 */
package com.syvavel.weather.presentation.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.RemoteViews
import com.syvavel.weather.R
import com.syvavel.weather.library.data.RemoteWeather
import com.syvavel.weather.library.icon.WeatherIcons
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.presentation.main.MainActivity

class WeatherNotifier(
        private val context: Context,
        private val notificationManager: NotificationManager) {
    /**
     * Created on first use only, so every notification passes the same 64dp by 64dp ARGB bitmap to
     * drawToBitmap instead of allocating a new one.
     */
    private val iconLazy = lazy {
        Bitmap.createBitmap(64.dpToPx, 64.dpToPx, Bitmap.Config.ARGB_8888)
    }

    fun notifyWeather(weather: RemoteWeather) {
        val intent = MainActivity.createIntent(context)
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // update its extras rather than create a new one each time.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val views = buildViews(weather)
        // The channel id must match the one NotificationChannels registers, because on API 26 and
        // later a notification posted to an unregistered channel is not shown.
        val builder = Notification.Builder(context, "Weather")
                .setSmallIcon(R.drawable.ic_weather)
                .setAutoCancel(false)
                .setShowWhen(true)
                .setContentIntent(pendingIntent)
                .setCustomContentView(views)

        notificationManager.notify(1, builder.build())
    }

    private fun buildViews(weather: RemoteWeather): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.layout_notification)
        views.setInt(R.id.rootLayout, "setBackgroundColor", context.getColor(R.color.colorPrimaryDark))
        val icon = WeatherIcons.staticDay(weather.code)
        views.setImageViewBitmap(R.id.icon, icon.drawToBitmap(iconLazy.value))
        // Without data the temperature reads "N/A", and further down the range text is blanked.
        if (weather.hasData) {
            views.setTextViewText(R.id.temperature, weather.temperature.toString())
        } else {
            views.setTextViewText(R.id.temperature, "N/A")
        }
        // Color.WHITE is -1 as an ARGB int, which is opaque white.
        views.setTextColor(R.id.temperature, Color.WHITE)
        views.setTextViewText(R.id.unit, weather.unit)
        views.setTextColor(R.id.unit, Color.WHITE)
        views.setTextViewText(R.id.city, weather.location.name)
        views.setTextColor(R.id.city, Color.WHITE)
        views.setTextViewText(R.id.condition, weather.condition)
        views.setTextColor(R.id.condition, Color.WHITE)
        // forecasts[0] is read as today's forecast and only when hasData is true; otherwise
        // tempRange is cleared and keeps its layout colour.
        if (weather.hasData) {
            val today = weather.forecasts[0]
            views.setTextViewText(R.id.tempRange, weather.temperatureRange(today))
            views.setTextColor(R.id.tempRange, Color.WHITE)
        } else {
            views.setTextViewText(R.id.tempRange, "")
        }
        return views
    }

    companion object
}
