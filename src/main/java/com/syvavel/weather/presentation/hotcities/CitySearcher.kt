/*
 * Debounces city searches: startSearch tells the listener at once that a search began, waits 500
 * ms on the worker thread's looper, then runs the view model search and posts both of its
 * callbacks back through mainHandler. setLoading drops every queued step.
 */
package com.syvavel.weather.presentation.hotcities

import android.os.Handler
import android.os.HandlerThread
import com.syvavel.weather.core.support.SearchInputWatcher.SearchListener
import com.syvavel.weather.core.support.SearchInputWatcher.Searcher

internal class CitySearcher(handlerThread: HandlerThread, private val viewModel: SearchCitiesViewModel) : Searcher<CityView> {

    private val workerHandler: Handler = Handler(handlerThread.looper)
    /**
     * Bound to the looper of the thread that constructs this object.
     */
    private val mainHandler: Handler = Handler()

    override fun setLoading(loading: Boolean) {
        // Either value of loading clears all pending work, so a delayed search or an undelivered
        // result is discarded.
        workerHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun startSearch(query: String, cb: SearchListener<CityView>) {
        mainHandler.post(SearchStartedRunnable(cb))
        workerHandler.postDelayed({
            viewModel.search(query, { result ->
                mainHandler.post {
                    cb.onSuggestionPicked(result)
                }
            }, { cities ->
                mainHandler.post {
                    cb.onResults(query, cities)
                }
            })
        }, 500)
    }

    private class SearchStartedRunnable(private val listener: SearchListener<*>) : Runnable {

        override fun run() {
            listener.onSearchStarted()
        }
    }
}
