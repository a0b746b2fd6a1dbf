/*
 * Receives the two button outcomes of alertDialog; only onConfirm must be implemented.
 */
package com.syvavel.weather.core.extension

/**
 * [AlertDialog] 的回调
 */
interface DialogCallback{

    fun onConfirm()

    fun onCancel(){}
}
