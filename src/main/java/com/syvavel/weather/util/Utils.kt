/*
 * Small platform helpers: checking storage and network state, opening a config file with a
 * fallback to assets, signalling content changes, testing whether a display is on, and formatting
 * millisecond durations as short text.
 */
package com.syvavel.weather.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.Display
import com.syvavel.weather.core.extension.networkInfo
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

val isExternalStorageMounted: Boolean
    get() {
        val state = Environment.getExternalStorageState()
        var result = false
        if (state != null && state == Environment.MEDIA_MOUNTED) {
            val root = Environment.getExternalStorageDirectory().absolutePath + File.separator
            // The result is true only when a fixed folder exists under the storage root, not
            // merely when the medium is mounted.
            result = File(root + "weather0123456789" + File.separator).exists()
        }
        return result
    }

fun Context.openConfigStream(file: String): InputStream {
    return try {
        // weatherDirectory is joined directly to the file name with no separator added. Any
        // exception while opening, such as a missing file, falls back to the bundled asset of the
        // same name.
        FileInputStream(File(weatherDirectory + file))
    } catch (ex: Exception) {
        assets.open(file)
    }
}

fun Context.notifyUriChanged(uri: Uri) {
    contentResolver.notifyChange(uri, null)
}

fun Display.isScreenOn(): Boolean {
    return state == Display.STATE_ON
}

fun Context.isNetworkConnected(): Boolean {
    return networkInfo()?.isConnected ?: false
}

fun Long.formatDuration(): String {
    if (this < 0) {
        return "0s"
    }
    if (this < 1000) {
        return "${this}ms"
    }
    // Under a minute gives fractional seconds, so 1500 gives "1.5s". From a minute up it gives
    // whole minutes and leftover whole seconds, so 125000 gives 2 minutes and 5000 ms remaining,
    // which is "2m5s".
    return if (this < 60 * 1000) {
        "${this / 1000.0f}s"
    } else {
        val minute = this / (60 * 1000)
        "${minute}m${(this % (60 * 1000)) / 1000}s"
    }
}
