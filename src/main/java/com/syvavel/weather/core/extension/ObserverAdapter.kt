/*
 * Forwards every emitted value, including null, unchanged to the wrapped callback.
 */
package com.syvavel.weather.core.extension

import androidx.lifecycle.Observer

/**
 * 同时对null和非null观察
 */
class ObserverAdapter<T>(private val callback: (T?) -> Unit) : Observer<T?> {
    override fun onChanged(t: T?) {
        callback(t)
    }
}
