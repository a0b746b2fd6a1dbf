/*
 * Returns true when at least one permission is not granted and the system would not show a
 * rationale for it, as happens after a permanent denial or before any request.
 */
package com.syvavel.weather.core.extension

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

fun Activity.shouldShowRationales(vararg permissions: String): Boolean {
    return permissions.map {
        checkCallingOrSelfPermission(it) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, it)
    }.any { it }
}
