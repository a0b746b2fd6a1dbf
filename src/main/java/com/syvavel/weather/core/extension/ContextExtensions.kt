/*
 * Independent Context helpers for network state, theme colors, permission checks, screen metrics,
 * the app's private preferences and a two-button dialog. Each call queries the system again
 * without caching, and hasPermissions is built on needRequest.
 */
package com.syvavel.weather.core.extension

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.syvavel.weather.core.base.PreferenceStore
import com.syvavel.weather.core.base.wrap
import com.syvavel.weather.core.ui.dialog.AlertDialog

/**
 * Returns null when no network is active; a non-null value does not prove that the connection
 * reaches the internet.
 */
fun Context.networkInfo(): NetworkInfo? {
    val connectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivity.activeNetworkInfo
}

@SuppressLint("Recycle")
@ColorInt
fun Context.attrColor(@AttrRes attr: Int): Int {
    // Only one attribute is requested, so index 0 is that attribute. An unresolved attribute
    // yields the default 0, which is fully transparent. Recycling has to wait until after
    // getColor, because a recycled array can no longer be read.
    val ta = obtainStyledAttributes(intArrayOf(attr))
    val color = ta.getColor(0, 0)
    ta.recycle()
    return color
}

fun Context.hasPermissions(vararg perms: String): Boolean {
    return needRequest(*perms).isEmpty()
}

/**
 * Keeps the input order and any duplicates. An empty argument list gives an empty result, so
 * hasPermissions() with no arguments returns true.
 */
fun Context.needRequest(vararg perms: String):List<String>{
    val permissions = mutableListOf<String>()
    perms.forEach {
        if (checkCallingOrSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(it)
        }
    }
    return permissions
}

/**
 * getRealSize includes areas taken by system decorations such as the navigation bar, so it can be
 * larger than display().widthPixels and heightPixels.
 */
fun Context.realSize(): Point {
    val size = Point()
    val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    display.getRealSize(size)
    return size
}

fun Context.display(): DisplayMetrics {
    val metrics = DisplayMetrics()
    val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    display.getMetrics(metrics)
    return metrics
}
/**
 * delegate [SharedPreferences]
 */
fun Context.getPrefs(): PreferenceStore {
    // Every call opens the same private file by name, and the framework caches SharedPreferences
    // per name, so repeated calls share one underlying instance.
    return getSharedPreferences("com.syvavel.weather.prefs", Context.MODE_PRIVATE).wrap()
}

/**
 * [AlertDialog]
 * @see [DialogInterface]
 */
fun Context.alertDialog(title: String, msg: String, confirm: String, cancel: String, callback: DialogCallback?): com.syvavel.weather.core.ui.dialog.AlertDialog {
    // Both button handlers ignore the dialog and index arguments and only forward to the callback;
    // with a null callback the buttons add no action of their own.
    return com.syvavel.weather.core.ui.dialog.AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setConfirmButton(confirm, { _, _ ->
                callback?.onConfirm()
            })
            .setCancelButton(cancel, { _, _ ->
                callback?.onCancel()
            })
            .create()
}
