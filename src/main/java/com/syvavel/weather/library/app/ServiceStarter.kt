/*
 * Sends a broadcast with the start action, addressed by explicit class name to a receiver inside
 * the weather package.
 */
package com.syvavel.weather.library.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.syvavel.weather.library.app.AppConstants.MAIN_ACTIVITY
import com.syvavel.weather.library.app.AppConstants.RECEIVER_CLASS
import com.syvavel.weather.library.app.AppConstants.START_ACTION

object ServiceStarter {

    private val component = ComponentName("com.syvavel.weather",MAIN_ACTIVITY)

    fun sendStartBroadcast(context: Context){
        // This throws if that package is not installed; the context only supplies the package name
        // that setClassName pairs with the receiver class.
        val ctx = context.createPackageContext("com.syvavel.weather",Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY)
        val intent = Intent(START_ACTION)
        intent.setClassName(ctx,RECEIVER_CLASS)
        // Also reach the receiver when its app is in the stopped state
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        context.sendBroadcast(intent)
    }
}
