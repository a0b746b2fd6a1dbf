/*
 * Receives the outcome of a permission request: all granted, or the one denied.
 */
package com.syvavel.weather.core.support

interface PermissionCallback {

    fun onPermissionsGranted()

    /**
     * @param permission 被Denied的权限
     */
    fun onPermissionDenied(permission: String)

}
