/*
 * Shows a list of cities in a RecyclerView. Assigning collection redraws every row, and
 * CityViewHolder.bindCity fills each row with the city's name and region and shows the exist
 * marker only for cities flagged as existing. Tapping a row passes the city, plus the row view as
 * a shared element, to onItemClick. Each row also gets transition names built from the city's
 * woeid, so a screen transition can match the row's views.
 */
package com.syvavel.weather.presentation.hotcities

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.core.extension.inflate
import com.syvavel.weather.core.extension.makeInvisible
import com.syvavel.weather.core.extension.makeVisible
import com.syvavel.weather.core.factory.FragmentNavigator
import kotlin.properties.Delegates

typealias OnItemClickListener =
            (city: CityView, extras: FragmentNavigator.SharedElementExtras) -> Unit

class CitySearchAdapter : RecyclerView.Adapter<CitySearchAdapter.CityViewHolder>() {

    /**
     * Any assignment, even an equal list, triggers a full notifyDataSetChanged with no diffing, so
     * replace the whole list rather than mutating it in place.
     */
    var collection: List<CityView> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * The default is a no-op, so taps before a listener is set do nothing; the value is captured
     * at bind time, so rows bound earlier keep the old listener until they are rebound.
     */
    var onItemClick: OnItemClickListener = { _, _ -> }

    override fun getItemCount() = collection.size

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.bindCity(collection[position], onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CityViewHolder(parent.inflate(R.layout.fragment_search_result_item))

    class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindCity(city: CityView, listener: OnItemClickListener) {
            itemView.findViewById<TextView>(R.id.name).text = city.getDisplayName()
            itemView.findViewById<TextView>(R.id.region).text = city.getDisplayDescription()
            if (city.getExist()) {
                itemView.findViewById<ImageView>(R.id.exist).makeVisible()
            } else {
                itemView.findViewById<ImageView>(R.id.exist).makeInvisible()
            }
            // The listener is reattached on every bind because holders are recycled and would
            // otherwise report the city they showed before.
            itemView.setOnClickListener {
                listener.invoke(city, FragmentNavigator.SharedElementExtras(listOf(itemView)))
            }
            applyTransitionNames(itemView, city)
        }

        private fun applyTransitionNames(view: View, city: CityView) {
            // For a woeid of 123 the row is named "123" and its text views "123_city" and
            // "123_region", so these names are unique only if woeids in the list are unique.
            view.transitionName = city.getWoeid().toString()
            view.findViewById<TextView>(R.id.name).transitionName = "${view.transitionName}_city"
            view.findViewById<TextView>(R.id.region).transitionName = "${view.transitionName}_region"
        }
    }
}
