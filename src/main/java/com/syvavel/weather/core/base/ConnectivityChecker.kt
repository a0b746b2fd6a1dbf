/*
 * Reports whether the device has a connected or connecting network, or null when no network info
 * is available.
 */
package com.syvavel.weather.core.base

import android.content.Context
import com.syvavel.weather.core.extension.networkInfo

class ConnectivityChecker(private val context: Context) {

    /**
     * 判断网络是否畅通
     * @return true：连接或连接中
     */
    fun isOnline() = context.networkInfo()?.isConnectedOrConnecting
}
