/*
 * Shared storage values: a base directory path for the app's files, plus the permission arrays for
 * storage and location access.
 */
package com.syvavel.weather.util

import android.Manifest
import android.os.Environment
import java.io.File

/**
 * The choice is made once, when these top-level values initialize. Both paths end with a
 * separator, so callers can append file names directly.
 */
val weatherDirectory = if (isExternalStorageMounted) {
    Environment.getExternalStorageDirectory().path + File.separator + "Weather" + File.separator
} else {
    "/system/etc/config/Weather/"
}

val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

val locationPermissions = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)
