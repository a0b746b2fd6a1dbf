/*
 * Supplies a paging list of weather items and hands all view work to WeatherItemBinder.
 * Reassigning the collection rebinds every page. Changes to unit, time zone and fold state are
 * instead sent as typed payloads, which bindHolder routes to narrower binder calls. Selecting,
 * deselecting or destroying a page starts, collapses or pauses that page's animations through the
 * binder.
 */
package com.syvavel.weather.presentation.weathers

import android.view.ViewGroup
import com.syvavel.weather.R
import com.syvavel.weather.core.extension.inflate
import com.syvavel.weather.core.ui.widget.FoldState
import com.syvavel.weather.core.ui.widget.RecyclingPagerAdapter
import com.syvavel.weather.util.WeatherFormatter
import java.util.TimeZone
import kotlin.properties.Delegates

class WeathersAdapter(
    private val formatter: WeatherFormatter,
    private val binder: WeatherItemBinder
) : RecyclingPagerAdapter<RecyclingPagerAdapter.ViewHolder>() {

    /**
     * These are the partial-update kinds sent through notifyItemsChanged and read back in
     * bindHolder.
     */
    enum class PayloadType { TemperatureUnitChanged, TimeZoneChanged, FractionChanged }

    /**
     * Any assignment, even of an equal list, triggers a full rebind of all pages.
     */
    internal var collection: List<WeatherView> by Delegates.observable(emptyList()) { _, _, _ -> notifyDataSetChanged() }

    /**
     * Starts from the formatter's unit at construction. Assigning an equal value sends nothing.
     */
    internal var temperatureUnit by Delegates.observable(formatter.getTemperatureUnit()) { _, old, new ->
        if (old != new) {
            notifyItemsChanged(PayloadType.TemperatureUnitChanged)
        }
    }

    /**
     * Starts as the default zone at construction. Only a zone that is not equal to the old one
     * refreshes the pages.
     */
    internal var timeZone by Delegates.observable(TimeZone.getDefault()) { _, old, new ->
        if (old != new) {
            notifyItemsChanged(PayloadType.TimeZoneChanged)
        }
    }

    /**
     * A changed fold state only pushes its fraction to the bound pages, without rebinding them.
     */
    internal var state by Delegates.observable<FoldState>(FoldState.Normal) { _, old, new ->
        if (old != new) {
            notifyItemsChanged(PayloadType.FractionChanged)
        }
    }

    /**
     * This is read only during a full bind. Changing it sends no notification, so it takes effect
     * on the next full bind.
     */
    private var selectedPosition = 0

    override fun getCount(): Int {
        return collection.size
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return RecyclingPagerAdapter.ViewHolder(parent.inflate(R.layout.fragment_weathers_item))
    }

    override fun bindHolder(holder: ViewHolder, payloads: List<Any>) {
        // An empty payload list means a full bind with the current collection item.
        if (payloads.isEmpty()) {
            // The fold state is handed over before binding, so the binder holds the current state
            // for this view.
            binder.displayState = state
            // A view bound anew drops the transitions measured for its old content; its next
            // layout builds them again.
            binder.collapse(holder.itemView)
            // The last argument is true only for the page at selectedPosition.
            binder.bindWeather(holder.itemView, collection[holder.position], selectedPosition == holder.position)
        } else {
            // Only the first queued payload is handled. The cast throws if it is not a
            // PayloadType.
            when (payloads[0] as PayloadType) {
                PayloadType.TemperatureUnitChanged -> {
                    binder.postUnitUpdate(holder.itemView)
                }
                PayloadType.TimeZoneChanged -> {
                    binder.updateForecastHeader(holder.itemView)
                }
                PayloadType.FractionChanged -> {
                    binder.setExpandFraction(holder.itemView, state.fraction)
                }
            }
        }
    }

    // True when the view has no item yet or is tagged with a different item.
    override fun isStale(holder: ViewHolder): Boolean {
        val tag = holder.itemView.tag
        return tag == null || collection[holder.position] != tag
    }

    override fun onHolderDeselected(holder: ViewHolder) {
        binder.collapse(holder.itemView)
    }

    override fun onHolderSelected(holder: ViewHolder) {
        binder.startAnimations(holder.itemView)
    }

    override fun onHolderDestroyed(holder: ViewHolder) {
        binder.pauseAnimations(holder.itemView)
    }

    /**
     * Matches either woeid or location.id and returns the first hit, or -1 if none matches.
     */
    fun findPosition(woeid: Int) = collection.indexOfFirst { it.woeid == woeid || it.location.id == woeid }

    fun setSelectedPosition(position: Int) {
        // Sends no notification. Already bound pages keep their old selected flag.
        selectedPosition = position
    }
}
