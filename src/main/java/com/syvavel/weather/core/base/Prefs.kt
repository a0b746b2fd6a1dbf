/*
 * Adapts a SharedPreferences instance into a PrefsStore that reads and writes that same instance.
 */
package com.syvavel.weather.core.base

import android.content.SharedPreferences

fun SharedPreferences.wrap(): PrefsStore {
    return object : PrefsStore() {
        override fun getPreferences(): SharedPreferences = this@wrap
    }
}
