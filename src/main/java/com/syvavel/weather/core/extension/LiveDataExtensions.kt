/*
 * Observe helpers that first remove every observer this owner already has on the LiveData, so
 * calling them again on rebind replaces the old observer instead of stacking a second one.
 */
package com.syvavel.weather.core.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.syvavel.weather.core.state.Result

inline fun <T, reified L : LiveData<T>> LifecycleOwner.observe(liveData: L, noinline body: (T?) -> Unit) {
    liveData.removeObservers(this)
    liveData.observe(this, ObserverAdapter(body))
}

inline fun <reified L : LiveData<Result>> LifecycleOwner.observeFailure(liveData: L, noinline body: (Result?) -> Unit) {
    liveData.removeObservers(this)
    liveData.observe(this, ObserverAdapter(body))
}
