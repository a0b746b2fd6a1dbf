/*
 * Process-wide wrapper that submits one persisted job, run by MainService, that needs any network
 * connection. Callers get the shared instance from getInstance and then call schedule. schedule
 * drops any pending job with id 1 before submitting a fresh one with the given extras, so there is
 * never more than one such job.
 */
package com.syvavel.weather.presentation.main

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import java.util.concurrent.TimeUnit

class JobSchedulerHelper private constructor(context: Context) {
    companion object Factory {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: JobSchedulerHelper? = null
        fun getInstance(context: Context): JobSchedulerHelper {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from each building one.
            return instance ?: synchronized(this) {
                // Keeps the application context, so the singleton never holds on to an Activity.
                instance ?: JobSchedulerHelper(context.applicationContext).apply {
                    instance = this
                }
            }
        }
    }

    private val context: Context =
        context

    private val componentName: ComponentName by lazy {
        ComponentName(context, MainService::class.java)
    }
    private val scheduler: JobScheduler by lazy {
        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    }

    fun schedule(extras: PersistableBundle = PersistableBundle.EMPTY) {
        scheduler.cancel(1)

        scheduler.schedule(
            JobInfo.Builder(1, componentName)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setBackoffCriteria(
                    TimeUnit.MINUTES.toMillis(10),
                    JobInfo.BACKOFF_POLICY_LINEAR
                )
                .setExtras(extras)
                .build()
        )
    }
}
