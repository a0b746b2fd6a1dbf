/*
 * Registers the "Weather" notification channel at default importance with no sound and no
 * vibration, and returns the system NotificationManager so the caller can post notifications to
 * that channel.
 */
package com.syvavel.weather.presentation.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.syvavel.weather.R

object NotificationChannels {
    fun createChannel(context: Context): NotificationManager {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel("Weather",
                context.getString(R.string.channel_weather), NotificationManager.IMPORTANCE_DEFAULT)
        // Sound and vibration are set on the channel itself, so they apply to every notification
        // posted to it rather than to each notification separately.
        channel.setSound(null, null)
        channel.vibrationPattern = null
        notificationManager.createNotificationChannel(channel)
        return notificationManager
    }
}
