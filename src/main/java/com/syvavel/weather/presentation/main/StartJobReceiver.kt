/*
 * Receives the repeating alarm broadcast set up by AlarmScheduler and, for any intent it gets,
 * queues the background job through JobSchedulerHelper.
 */
package com.syvavel.weather.presentation.main

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class StartJobReceiver : BroadcastReceiver() {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("Wuwang-Weather", "receive broadcast: ${intent.action}")
        // schedule replaces job 1, so repeated broadcasts never stack jobs.
        JobSchedulerHelper.getInstance(context).schedule()
    }
}
