/*
 * Holds the fixed action name, content URI and fully qualified class names used to reach
 * components of the weather package.
 */
package com.syvavel.weather.library.app

import android.net.Uri

object AppConstants {
val START_ACTION = "com.syvavel.weather.action.START_SERVICE"
val CONTENT_URI = Uri.parse("content://com.syvavel.weather.provider/weathers")
val MAIN_ACTIVITY = "com.syvavel.weather.presentation.main.MainActivity"
val RECEIVER_CLASS = "com.syvavel.weather.presentation.main.StartJobReceiver"
}
