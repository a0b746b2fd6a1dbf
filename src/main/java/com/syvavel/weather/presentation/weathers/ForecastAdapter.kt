/*
 * Binds a list of day forecasts into RecyclerView rows, either animated or static, fixed at
 * construction. Setting collection redraws every row, while flipping running sends a lightweight
 * payload to each row, so only the icon animation is started or suspended and no full rebind
 * happens. A full bind fills the date, the icon and the temperature range through the shared
 * formatter; static rows are also aligned by their position.
 */
package com.syvavel.weather.presentation.weathers

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.R.id as ViewIds
import com.syvavel.weather.core.extension.inflate
import com.syvavel.weather.core.ui.widget.DynamicImageView
import com.syvavel.weather.library.icon.WeatherIconSet
import com.syvavel.weather.util.WeatherFormatter
import kotlin.properties.Delegates

class ForecastAdapter(
    private val formatter: WeatherFormatter,
    private val animated: Boolean
) : RecyclerView.Adapter<ForecastAdapter.ForecastViewHolder>() {

    enum class PayloadType { AnimationRunning }

    /**
     * Any assignment, even an equal list, triggers a full redraw.
     */
    internal var collection: List<ForecastView> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Starts true, so icons animate on first bind; assigning the same value sends nothing.
     */
    internal var running: Boolean by Delegates.observable(true) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            collection.indices.forEach { index ->
                notifyItemChanged(index, PayloadType.AnimationRunning)
            }
        }
    }

    inner class ForecastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindForecast(forecast: ForecastView, position: Int) {
            val itemRoot = itemView.apply {
                // Stores the forecast on the row view so other code holding the view can read it
                // back.
                tag = forecast
            }

            //Date
            itemRoot.findViewById<TextView>(ViewIds.forecastDate).apply {
                text = formatter.getRelativeDayLabel(forecast)
            }

            if (animated) {
                //Icon and Animation
                itemRoot.findViewById<DynamicImageView>(ViewIds.forecastIcon).let {
                    it.setImageDrawable(WeatherIconSet.WeatherIcons.animatedIcon(forecast.code))
                    if (running) {
                        // Staggers the rows: position 2 starts 1000 ms after position 0.
                        it.playAnimationDelayed(position * 500L)
                    }
                }
            } else {
                //Align
                itemRoot.findViewById<LinearLayout>(ViewIds.itemRoot).apply {
                    // The first row hugs the start and the last hugs the end. With a single row,
                    // position 0 matches first and gets START.
                    gravity = when (position) {
                        0 -> Gravity.START
                        itemCount - 1 -> Gravity.END
                        else -> Gravity.CENTER
                    }
                }

                //Icon
                itemRoot.findViewById<DynamicImageView>(ViewIds.forecastIcon).apply {
                    setImageDrawable(WeatherIconSet.WeatherIcons.staticIcon(forecast.code))
                }
            }

            //Temperature
            itemRoot.findViewById<TextView>(ViewIds.forecastTemperature).apply {
                text = formatter.formatTemperatureRange(forecast)
            }
        }
    }

    override fun getItemCount() = collection.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForecastViewHolder {
        val layout = if (animated) {
            R.layout.fragment_weathers_item_forecast
        } else {
            R.layout.fragment_weathers_item_forecast_static
        }
        return ForecastViewHolder(parent.inflate(layout))
    }

    override fun onBindViewHolder(holder: ForecastViewHolder, position: Int) {
        holder.bindForecast(collection[position], position)
    }

    override fun onBindViewHolder(
        holder: ForecastViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // With no payload this falls through to the full bind below.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read; since the branch reads the current running value,
            // coalesced payloads still end in the right state.
            when (payloads[0] as PayloadType) {
                PayloadType.AnimationRunning -> holder.itemView.apply {
                    val icon = findViewById<DynamicImageView>(ViewIds.forecastIcon)
                    if (running) {
                        icon.playAnimationDelayed(position * 500L)
                    } else {
                        icon.suspendAnimation()
                    }
                }
            }
        }
    }
}
