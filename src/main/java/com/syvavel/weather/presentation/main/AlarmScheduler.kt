/*
 * Sets up a repeating background wake-up and also acts as a preference store. startAlarm clears
 * any earlier alarm, then arms a repeating alarm whose broadcast goes to StartJobReceiver, which
 * queues the job through JobSchedulerHelper. put and get just forward to the store returned by
 * getPrefs.
 */
package com.syvavel.weather.presentation.main

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import com.syvavel.weather.core.base.PreferenceStore
import com.syvavel.weather.core.extension.getPrefs

class AlarmScheduler(context: Context) : PreferenceStore {
    companion object

    private val preferences = context.getPrefs()
    private val alarmManager: AlarmManager by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    /**
     * Built on first use and then reused, so cancel and setRepeating in startAlarm always act on
     * the same PendingIntent.
     */
    private val sender: PendingIntent by lazy {
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, StartJobReceiver::class.java),
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    fun startAlarm() {
        Log.d("Wuwang-Weather", "Start alarm")
        alarmManager.cancel(sender)

        // The trigger time is the current elapsed time, so the first broadcast fires at once and
        // wakes the device if it is asleep. After that it repeats about every 30 minutes, and the
        // platform may batch the exact timing.
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime(),
            AlarmManager.INTERVAL_HALF_HOUR,
            sender
        )
    }

    override fun put(key: String, value: Any) {
        preferences.put(key, value)
    }

    override fun <T : Any> get(key: String, defaultValue: T): T {
        return preferences.get(key, defaultValue)
    }
}
