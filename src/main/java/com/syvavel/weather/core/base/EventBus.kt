/*
 * Process-wide event bus keyed by arbitrary objects, with one LiveData channel per key created on
 * its first request. On that first request new observers see every value. Every later request,
 * including the ones made by observe and latestValue, flips the channel, so observers added
 * afterwards drop the first value delivered to them, which hides an earlier posted event.
 */
package com.syvavel.weather.core.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Event bus based on [LiveData] for Android components
 */
class EventBus private constructor() {

    private val channels = HashMap<Any, SkipFirstLiveData<Any>>()

    /**
     * The nested object is initialized on first access, which gives one lazily created shared bus.
     */
    private object Holder {
        val bus = EventBus()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> channel(eventKey: Any): MutableLiveData<T> {
        val channel = channels[eventKey]
        if (channel == null) {
            // A fresh channel starts pending, so its observers receive every value.
            channels[eventKey] = SkipFirstLiveData(true)
        } else {
            channel.setPending(false) // new observers only get later events
        }
        return channels[eventKey] as MutableLiveData<T>
    }

    companion object {

        private val bus: EventBus
            get() = EventBus.Holder.bus

        fun <T> channel(eventKey: Any): MutableLiveData<T> {
            return bus.channel<T>(eventKey)
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> latestValue(eventKey: Any): T? {
            return channel<T>(eventKey).value
        }

        fun <T> observe(owner: LifecycleOwner, eventKey: Any, observer: (T) -> Unit) {
            channel<T>(eventKey).observe(owner, ObserverAdapter(observer))
        }

        private class ObserverAdapter<T>(private val observer: (T) -> Unit) : Observer<T> {
            override fun onChanged(o: T) {
                observer(o)
            }
        }
    }

    /**
     * Skips the pending event for new observers once the channel has been requested before.
     */
    class SkipFirstLiveData<T> (
        private var pending: Boolean
    ) : MutableLiveData<T>() {

        fun setPending(pending: Boolean) {
            this.pending = pending
        }

        public override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, SkipFirstObserver(observer, pending))
        }
    }

    private class SkipFirstObserver<T>(
        private val delegate: Observer<in T>,
        private var skipNext: Boolean
    ) : Observer<T> {
        override fun onChanged(t: T) {
            // skipNext true means deliver, and false drops this one call and delivers from then
            // on. Example: an observer created with pending false has the stored value dropped
            // when it subscribes, and the next post reaches it.
            if (skipNext) {
                delegate.onChanged(t)
            }
            else {
                skipNext = true
            }
        }
    }
}
