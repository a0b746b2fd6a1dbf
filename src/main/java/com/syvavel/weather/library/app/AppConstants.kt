@file:JvmName("AppConstants")

package com.syvavel.weather.library.app

import android.net.Uri

/**
 * Class names are plain strings, so no reference to those classes is needed.
 */
val START_ACTION = "com.example.weather.action.START_SERVICE"
val CONTENT_URI = Uri.parse("content://com.example.weather.provider/weathers")
val MAIN_ACTIVITY = "com.example.weather.presentation.main.MainActivity"
val RECEIVER_CLASS = "com.example.weather.presentation.main.StartJobReceiver"
