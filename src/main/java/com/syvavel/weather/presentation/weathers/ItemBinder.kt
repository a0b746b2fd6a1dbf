package com.syvavel.weather.presentation.weathers

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.core.ui.chart.TemperatureChart as Forecasts
import com.syvavel.weather.util.forEachChild

internal class ItemBinder(
  private val view: View,
  private val binder: WeatherItemBinder
) : Runnable {
  override fun run() = with(view) {
    val viewTag = findViewById<RelativeLayout>(R.id.itemRoot).tag
    // Unit text is updated even when the tag holds no data.
    findViewById<TextView>(R.id.unit).text = binder.formatter.getTemperatureUnit()
    if (viewTag is WeatherView && viewTag.hasData) {
      findViewById<TextView>(R.id.temperature).text = binder.formatter.getTemperatureText(viewTag)
      // forecasts[0] must exist whenever hasData is true, or this throws.
      findViewById<TextView>(R.id.tempRange).text = binder.formatter.formatTemperatureRange(viewTag.forecasts[0])
      findViewById<TextView>(R.id.chill).text = binder.formatter.getWindChillText(viewTag)

      // The cast throws if the drawable is not a Forecasts.
      val drawable = findViewById<ImageView>(R.id.forecasts).drawable as Forecasts
      drawable.refreshLines()

      // Only views currently laid out as RecyclerView children are visited.
      findViewById<RecyclerView>(R.id.forecastsItem).forEachChild { itemView ->
        val time = itemView.tag

        // Children whose tag is not a ForecastView keep their text.
        if (time != null && time is ForecastView) {
          itemView.findViewById<TextView>(R.id.forecastTemperature).text = binder.formatter.formatTemperatureRange(time)
        }
      }
    }
  }
}
