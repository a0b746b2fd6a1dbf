/*
 * Runs scheduled weather refreshes as a JobService. Before any job arrives, onCreate injects the
 * operator and formatter and prepares the formats. onStartJob hands work to the operator and
 * reports completion from its callback, so the job stays open while the update runs.
 */
package com.syvavel.weather.presentation.main

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.util.Log
import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.util.WeatherFormatter
import javax.inject.Inject

class MainService : JobService() {

    val appComponent by lazy(LazyThreadSafetyMode.NONE) {
        (application as AndroidApplication).getAppComponent()
    }

    @field:Inject
    lateinit var operator: WeathersOperator

    @field:Inject
    lateinit var formatter: WeatherFormatter

    override fun onCreate() {
        super.onCreate()

        appComponent.injectMainService(this)

        formatter.initFormats()
        Log.d(TAG, "MainService[${hashCode()}]: onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "MainService[${hashCode()}]: onStartCommand")
        // Asks the system to recreate the service after it is killed when it was started with
        // startService.
        return Service.START_STICKY
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        // The value is only logged; a missing bundle or key gives 0.
        val param = params?.extras?.getInt("key_param") ?: 0
        Log.d(TAG, "MainService[${hashCode()}]: onStartJob param: $param")

        // false means a finished job is not rescheduled.
        operator.update { jobFinished(params, false) }

        // true tells the scheduler the job is still running after return, until jobFinished.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Log.d(TAG, "MainService[${hashCode()}]: onStopJob")
        // true asks the scheduler to run the interrupted job again later.
        return true
    }

    companion object {
        private const val TAG = "Kestrel-Forecast"
    }
}
