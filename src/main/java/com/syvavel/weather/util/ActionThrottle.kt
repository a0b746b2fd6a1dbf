package com.syvavel.weather.util

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * Lets one action through per interval: isThrottled() is false for the first call and true for
 * every further call until delay has passed since the last call that went through.
 */
class ActionThrottle(delay: Long, unit: TimeUnit) {

    private val interval = unit.toMillis(delay)

    private var lastTime: Long? = null

    fun isThrottled(): Boolean {
        val now = SystemClock.uptimeMillis()
        val throttled = lastTime?.let { now - it < interval } ?: false
        if (!throttled) lastTime = now
        return throttled
    }
}
