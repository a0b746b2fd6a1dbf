/*
 * Base view model that keeps a single LiveData of failure results for the observing fragment.
 */
package com.syvavel.weather.core.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvavel.weather.core.state.Result

abstract class BaseViewModel : ViewModel() {

    /**
     *  失败状态统一存储，给父fragment使用
     */
    var failure: MutableLiveData<Result> = MutableLiveData()
        private set

    protected fun postFailure(failure: Result) {
        // Uses setValue, which must run on the main thread.
        this.failure.value = failure
    }
}
