/*
 * Shows a list of WeatherView entries as RecyclerView rows. Each row gets its location, region,
 * condition, animated icon and temperatures from WeatherFormatter and WeatherIconSet. When a new
 * list is assigned to collection, it is compared with the old one by DiffUtil, and only the
 * changed rows are notified. Each row's views also get transition names built from the item's
 * woeid. A click hands the item and those views, wrapped as shared-element extras, to onItemClick.
 */
package com.syvavel.weather.presentation.cities

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.R.id as ViewIds
import com.syvavel.weather.core.extension.inflate
import com.syvavel.weather.core.factory.FragmentNavigator
import com.syvavel.weather.core.ui.widget.DynamicImageView
import com.syvavel.weather.library.icon.WeatherIconSet
import com.syvavel.weather.presentation.weathers.WeatherView
import com.syvavel.weather.util.WeatherFormatter
import java.util.Collections
import kotlin.properties.Delegates

class CityListAdapter(
    private val formatter: WeatherFormatter
) : RecyclerView.Adapter<CityListAdapter.CityViewHolder>() {
    /**
     * Does nothing by default. It is read when each row is bound, so a callback set later only
     * reaches rows bound after that.
     */
    var onItemClick: (WeatherView, FragmentNavigator.SharedElementExtras) -> Unit = { _, _ -> }

    // Every new list is diffed against the old one and the changes are dispatched to this adapter
    internal var collection: List<WeatherView> by Delegates.observable(emptyList<WeatherView>()) { _, oldValue, newValue ->
        val diff = DiffUtil.calculateDiff(CityDiffCallback(oldValue, newValue))

        // calculateDiff runs synchronously on the thread that assigns collection. Dispatching then
        // sends specific insert, remove, move and change notifications instead of a full refresh.
        diff.dispatchUpdatesTo(this@CityListAdapter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder =
        CityViewHolder(parent.inflate(R.layout.fragment_cities_manage_item))

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) = holder.bind(collection[position], onItemClick)

    override fun getItemCount(): Int = collection.size

    fun swapItems(from: Int, to: Int) {
        // The cast needs the list assigned to collection to be mutable at runtime. The swap edits
        // that list in place without reassigning it, so the observer above does not run and no
        // change notification is sent from here.
        Collections.swap(collection as MutableList<*>, from, to)
    }

    inner class CityViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(weatherView: WeatherView, onItemClick: (WeatherView, FragmentNavigator.SharedElementExtras) -> Unit) {
            // Text is bound first; the click listener and transition names follow. Every row
            // property is set on each bind because holders are reused for other items.
            bindTexts(itemView, weatherView)

            // Shared-element views handed over together with the click
            val transitionViews = collectTransitionViews(itemView)
            val extras = FragmentNavigator.SharedElementExtras(transitionViews)
            // The listener captures this item and these extras, and the next bind of this holder
            // replaces it.
            itemView.setOnClickListener { onItemClick(weatherView, extras) }
            // The extras hold the same view objects, so the names set here are on those views by
            // the time a click fires.
            applyTransitionNames(itemView, weatherView)
        }

        private fun bindTexts(view: View, weatherView: WeatherView) {
            view.findViewById<TextView>(ViewIds.city).text = formatter.getLocationLabel(weatherView)

            // Both branches set the drawable so that a reused row does not keep the location icon
            // from an earlier item.
            if (weatherView.isLocated) {
                view.findViewById<TextView>(ViewIds.city).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location, 0, 0, 0)
            } else {
                view.findViewById<TextView>(ViewIds.city).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            view.findViewById<TextView>(ViewIds.region).text = formatter.getRegionLabel(weatherView)
            view.findViewById<TextView>(ViewIds.condition).text = formatter.getConditionText(weatherView)
            view.findViewById<DynamicImageView>(ViewIds.icon).setImageDrawable(WeatherIconSet.getIcon(weatherView.code))
            view.findViewById<DynamicImageView>(ViewIds.icon).playAnimation()
            view.findViewById<TextView>(ViewIds.temperature).text = formatter.getTemperatureText(weatherView)
            view.findViewById<TextView>(ViewIds.unit).text = formatter.getTemperatureUnit()
            // Uses the first forecast, and only when hasData is true. Otherwise the range is
            // cleared so a reused row shows no stale value.
            if (weatherView.hasData) {
                view.findViewById<TextView>(ViewIds.tempRange).text = formatter.formatTemperatureRange(weatherView.forecasts[0])
            } else {
                view.findViewById<TextView>(ViewIds.tempRange).text = ""
            }
        }

        private fun applyTransitionNames(view: View, weatherView: WeatherView) {
            // For example, woeid 2459115 names the row "2459115" and the city view "2459115_city".
            // Each name is unique per item only as long as woeid is.
            view.transitionName = weatherView.woeid.toString()
            view.findViewById<TextView>(ViewIds.city).transitionName = view.transitionName + "_city"
            view.findViewById<TextView>(ViewIds.region).transitionName = view.transitionName + "_region"
            view.findViewById<TextView>(ViewIds.condition).transitionName = view.transitionName + "_condition"
            view.findViewById<DynamicImageView>(ViewIds.icon).transitionName = view.transitionName + "_icon"
            view.findViewById<TextView>(ViewIds.temperature).transitionName = view.transitionName + "_temperature"
            view.findViewById<TextView>(ViewIds.unit).transitionName = view.transitionName + "_unit"
        }

        private fun collectTransitionViews(view: View): List<View> {
            // The row root comes first, then the six child views that applyTransitionNames names.
            return listOf(
                    view,
                    view.findViewById<TextView>(ViewIds.city),
                    view.findViewById<TextView>(ViewIds.region),
                    view.findViewById<TextView>(ViewIds.condition),
                    view.findViewById<DynamicImageView>(ViewIds.icon),
                    view.findViewById<TextView>(ViewIds.temperature),
                    view.findViewById<TextView>(ViewIds.unit)
            )
        }
    }

    class CityDiffCallback(
            private val oldItems: List<WeatherView>,
            private val newItems: List<WeatherView>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * Two rows count as the same item when the two entries are equal by equals.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition] == newItems[newItemPosition]

        /**
         * Contents count as unchanged only for the same instance. An equal entry that is a
         * different object is reported as changed, and its row is rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition] === newItems[newItemPosition]
    }
}
