/*
 * Shows a list of CityView items as text chips in a RecyclerView, and under a flexbox layout
 * manager each chip grows to fill its row. Replacing the collection rebinds every item, while
 * toggling locating rebinds only the first unknown (current-location) item through a
 * LocationChanged payload. That item shows a locating or location label instead of a formatted
 * name, and existing cities get the selected color. Clicks pass the city and its item view as
 * shared-element extras to the listener set by setClickListener.
 */
package com.syvavel.weather.presentation.hotcities

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.syvavel.weather.R
import com.syvavel.weather.util.WeatherFormatter
import com.syvavel.weather.R.id as ViewIds
import com.syvavel.weather.core.extension.inflate
import com.syvavel.weather.core.factory.FragmentNavigator
import kotlin.properties.Delegates

class HotCitiesAdapter(private val formatter: WeatherFormatter) :
    RecyclerView.Adapter<HotCitiesAdapter.CityViewHolder>() {

    private enum class PayloadType {
        LocationChanged
    }

    /**
     * The JvmName renames stop the delegated property's JVM accessors from clashing with the
     * explicit getCollection and setCollection.
     */
    @get:JvmName("collection") @set:JvmName("collection")
    private var collection by Delegates.observable(emptyList<CityView>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    fun getCollection() = collection

    fun setCollection(cities: List<CityView>) {
        collection = cities
    }

    @get:JvmName("locating") @set:JvmName("locating")
    private var locating by Delegates.observable(false) { _, _, _ ->
        val index = collection.indexOfFirst(CityView::isUnknown)
        if (index in collection.indices) {
            notifyItemChanged(index, PayloadType.LocationChanged)
        }
    }

    fun setLocating(locating: Boolean) {
        this.locating = locating
    }

    fun getLocating() = locating

    /**
     * Defaults to a no-op, so clicks before setClickListener do nothing.
     */
    private var clickListener: (CityView, FragmentNavigator.SharedElementExtras) -> Unit = {
            _, _ -> //no impl
    }

    fun setClickListener(clickListener: (CityView, FragmentNavigator.SharedElementExtras) -> Unit) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CityViewHolder {
        return CityViewHolder(parent.inflate(R.layout.fragment_hot_cities_item))
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.bind(collection[position], clickListener)
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int, payloads: MutableList<Any>) {
        payloads.let {
            if (it.isEmpty()) {
                // With no payload, the base implementation falls through to the full two-argument
                // bind.
                super.onBindViewHolder(holder, position, payloads)
            } else {
                // Only the first payload is examined, and payloads must be PayloadType values.
                when (it[0] as PayloadType) {
                    PayloadType.LocationChanged -> holder.setLocatingState(locating)
                    else -> {
                        //no impl
                    }
                }
            }
        }
    }

    override fun getItemCount() = collection.size

    inner class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            city: CityView,
            click: (CityView, FragmentNavigator.SharedElementExtras) -> Unit
        ) {
            itemView.run {
                // The current-location item gets its label from setLocatingState rather than from
                // the formatter.
                if (city.isUnknown()) {
                    setLocatingState(locating)
                } else {
                    findViewById<AppCompatTextView>(ViewIds.name).text = formatter.getLocationLabel(city)
                }
                // Cities that already exist get the selected color on both their text and their
                // drawable tint; the others get the plain text color and no tint back, since a
                // recycled view may have shown a saved city.
                if (city.getExist()) {
                    val selectedColor = context.getColor(R.color.colorSelected)
                    findViewById<AppCompatTextView>(ViewIds.name).setTextColor(selectedColor)
                    findViewById<AppCompatTextView>(ViewIds.name).compoundDrawableTintList =
                        ColorStateList.valueOf(selectedColor)
                } else {
                    findViewById<AppCompatTextView>(ViewIds.name).setTextColor(context.getColor(R.color.colorTextPrimary))
                    findViewById<AppCompatTextView>(ViewIds.name).compoundDrawableTintList = null
                }
                // The itemView itself is passed as the single shared element.
                setOnClickListener {
                    click(city, FragmentNavigator.SharedElementExtras(listOf(itemView)))
                }
                (layoutParams as? FlexboxLayoutManager.LayoutParams)?.let {
                    it.flexGrow = 1F
                }

            }
        }

        fun setLocatingState(locating: Boolean) {
            itemView.run {
                // While locating, the text becomes the locating string and all compound drawables
                // are cleared. Otherwise the location string returns with the add-location icon at
                // the end.
                if (locating) {
                    findViewById<AppCompatTextView>(ViewIds.name).setText(R.string.locating)
                    findViewById<AppCompatTextView>(ViewIds.name).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    findViewById<AppCompatTextView>(ViewIds.name).setText(R.string.location)
                    findViewById<AppCompatTextView>(ViewIds.name).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_add_location,
                        0
                    )
                }
            }


        }
    }
}
