/*
 * Shows a grid of weather icons with their condition text, one item for each weather index from 0
 * to 47, and can redraw every icon in one of four styles. positions maps each adapter position to
 * the index passed to WeatherIcons and the formatter. A full bind sets both the title and the
 * icon. Setting status notifies every item with a STATUS_CHANGED payload, and the payload bind
 * swaps only the icon and leaves the title as it is.
 */
package com.syvavel.weather.presentation.preview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.core.extension.inflate
import com.syvavel.weather.core.ui.widget.DynamicImageView
import com.syvavel.weather.library.icon.WeatherIcons
import com.syvavel.weather.R.id as ViewIds
import com.syvavel.weather.util.WeatherFormatter
import kotlin.properties.Delegates

class PreviewAdapter(context: Context,
                     private val formatter: WeatherFormatter) : RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder>() {

    /**
     * Its size is the item count; init fills it with 0 through 47, so position p shows weather
     * index p.
     */
    var positions = IntArray(48)

    /**
     * Notifications are sent only when the value really changes, so assigning the same Status
     * redraws nothing; otherwise all 48 positions get a partial, icon-only rebind.
     */
    internal var status: Status by Delegates.observable(Status.DynamicDay) { _, old, new ->
        if (old != new) {
            for (p in positions.indices) {
                notifyItemChanged(p, PayloadType.STATUS_CHANGED)
            }
        }
    }

    init {
        for (p in positions.indices) {
            positions[p] = p
        }
    }

    /**
     * Accepts either the item root or the icon view itself, because findViewById also matches the
     * view it is called on. The dynamic styles start the icon's animation after setting the
     * drawable, and the static styles only set the drawable.
     */
    private fun applyIcon(view: View, position: Int) {
        when (status) {
            Status.DynamicDay -> {
                view.findViewById<DynamicImageView>(ViewIds.icon).setImageDrawable(WeatherIcons.dynamicDay(position))
                view.findViewById<DynamicImageView>(ViewIds.icon).playAnimation()
            }
            Status.StaticDay -> {
                view.findViewById<DynamicImageView>(ViewIds.icon).setImageDrawable(WeatherIcons.staticDay(position))
            }
            Status.DynamicNight -> {
                view.findViewById<DynamicImageView>(ViewIds.icon).setImageDrawable(WeatherIcons.dynamicNight(position))
                view.findViewById<DynamicImageView>(ViewIds.icon).playAnimation()
            }
            Status.StaticNight -> {
                view.findViewById<DynamicImageView>(ViewIds.icon).setImageDrawable(WeatherIcons.staticNight(position))
            }
        }
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        holder.bindPosition(positions[position])
    }

    /**
     * An empty payload list means a full rebind, which the superclass routes to the two-argument
     * overload. Only the first payload is read, so if RecyclerView merges several STATUS_CHANGED
     * payloads, one icon refresh covers them all.
     */
    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (payloads[0] as PayloadType) {
            PayloadType.STATUS_CHANGED -> {
                applyIcon(holder.itemView, positions[position])
            }
        }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        return PreviewViewHolder(parent.inflate(R.layout.fragment_preview_item))
    }

    override fun getItemCount(): Int {
        return positions.size
    }

    inner class PreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindPosition(pos: Int) {
            itemView.bindTitleAndIcon(pos)
        }

        private fun View.bindTitleAndIcon(pos: Int) {
            findViewById<TextView>(ViewIds.title).text = formatter.getConditionText(pos)
            applyIcon(findViewById(ViewIds.icon), pos)
        }

    }

    /**
     * Two independent choices, day or night and animated or static, combine into four styles;
     * PreviewFragment toggles one choice at a time.
     */
    enum class Status {
        DynamicDay,
        StaticDay,
        DynamicNight,
        StaticNight
    }

    enum class PayloadType {
        STATUS_CHANGED
    }
}
