/*
 * Listens to connectivity callbacks for the request built by register(). When a network becomes
 * available and a network was already recorded, it schedules a job through JobSchedulerHelper with
 * key_param set to 1. jobScheduler must be assigned before the first onAvailable.
 */
package com.syvavel.weather.presentation.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.PersistableBundle
import android.util.Log

/**
 * Observes network changes and schedules a weather update when a network becomes available again.
 */
class NetworkObserver(context: Context) : ConnectivityManager.NetworkCallback() {

    lateinit var jobScheduler: JobSchedulerHelper

    private val manager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private var lastNetwork: Network? = null

    override fun onAvailable(network: Network) {
        Log.d("Wuwang-Weather", "Network $network was available")
        super.onAvailable(network)
        // The first availability after registration finds lastNetwork null and schedules nothing.
        // Because onLost also stores a non-null network, every later onAvailable schedules a job.
        if (lastNetwork != null) {
            jobScheduler.schedule(PersistableBundle().apply { putInt("key_param", 1) })
        }
        lastNetwork = network
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Log.d("Wuwang-Weather", "Network $network was lost")
        lastNetwork = network
    }

    fun register() {
        manager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                this)
    }
}
