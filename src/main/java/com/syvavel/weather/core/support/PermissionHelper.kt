/*
 * Extension helpers for runtime permissions on BaseActivity and Activity. requestPermissions uses
 * a stored flag and the current grant state to pick one of three paths: ask the system, show a
 * dialog that points to the app settings page, or report success at once. goIntentSetting opens
 * that settings page, and indexOfFirstDenied scans the grant results that the system returns.
 */
@file:JvmName("PermissionHelper")

package com.syvavel.weather.core.support

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.syvavel.weather.R
import com.syvavel.weather.core.base.BaseActivity
import com.syvavel.weather.core.extension.DialogCallback
import com.syvavel.weather.core.extension.alertDialog
import com.syvavel.weather.core.extension.getPrefs
import com.syvavel.weather.core.extension.needRequest
import com.syvavel.weather.core.extension.shouldShowRationales

/**
 * request the permissions when any of them still needs to be requested
 *
 * @param permissions permissions to request
 * @param rational message of the dialog leading to the app settings, shown when the permissions were requested before
 * @param callback  callback
 */
fun BaseActivity.requestPermissions(permissions: Array<String>, rational: String, callback: PermissionCallback?) {

    // The name of the first permission keys the stored flag, so the array must not be empty;
    // indexing an empty array throws.
    val key = permissions[0]
    val prefs = getPrefs()
    val hasDone = prefs.get(key, false)

    // The dialog appears only after an earlier request, and this path calls no callback method.
    if (hasDone && shouldShowRationales(*permissions)) {
        alertDialog(
                title = getString(R.string.title_permission),
                msg = rational,
                confirm = getString(R.string.text_to_set_up),
                cancel = getString(R.string.text_cancel),
                callback = object : DialogCallback {
                    override fun onConfirm() {
                        this@requestPermissions.goIntentSetting()
                    }
                }
        ).show()

    } else {
        val perm = needRequest(*permissions)

        if (perm.isNotEmpty()) {
            prefs.put(key, true)
            this.setListener(callback)
            // The flag is set before the request is made, and 1000 is the request code that the
            // results come back with.
            this.requestPermissions(permissions, 1000)

        } else callback?.onPermissionsGranted()
    }
}

fun Activity.goIntentSetting() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    try {
        startActivity(intent)
    } catch (e: Exception) {
        Log.e("ExampleApp", "ERROR", e)
    }
}

/**
 * 返回首个未被Granted的权限的index
 *
 * @return 首个未被Granted的权限的index或-1
 */
fun indexOfFirstDenied(grantResults: IntArray): Int {
    if (grantResults.isEmpty()) return -1
    for (index in grantResults.indices) {
        // Example: results [GRANTED, DENIED, DENIED] return 1, and an empty or all-granted array
        // returns -1.
        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) return index
    }
    return -1
}
