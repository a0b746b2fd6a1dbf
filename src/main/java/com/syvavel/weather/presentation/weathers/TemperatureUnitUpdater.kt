/*
 * Rewrites the temperature texts in one weather item using the binder's formatter. The unit label
 * is always refreshed. The temperature, range, wind chill, chart lines and forecast rows are
 * refreshed only when the itemRoot tag holds a WeatherView whose hasData is true.
 */
package com.syvavel.weather.presentation.weathers

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.core.ui.chart.TemperatureChart
import com.syvavel.weather.util.forEachChild

internal class TemperatureUnitUpdater(
  private val view: View,
  private val binder: WeatherItemBinder
) : Runnable {
  override fun run() = with(view) {
    val weather = findViewById<RelativeLayout>(R.id.itemRoot).tag
    findViewById<TextView>(R.id.unit).text = binder.formatter.getTemperatureUnit()
    if (weather is WeatherView && weather.hasData) {
      findViewById<TextView>(R.id.temperature).text = binder.formatter.getTemperatureText(weather)
      // Takes the range from forecasts[0], so it assumes a weather with data has at least one
      // forecast.
      findViewById<TextView>(R.id.tempRange).text = binder.formatter.formatTemperatureRange(weather.forecasts[0])
      findViewById<TextView>(R.id.chill).text = binder.formatter.getWindChillText(weather)

      // The cast throws if the drawable is not a TemperatureChart.
      val drawable = findViewById<ImageView>(R.id.forecasts).drawable as TemperatureChart
      drawable.refreshLines()

      // Each child row is relabelled only when its tag is a ForecastView; rows with any other tag,
      // or none, keep their text.
      findViewById<RecyclerView>(R.id.forecastsItem).forEachChild { itemView ->
        val forecast = itemView.tag

        if (forecast != null && forecast is ForecastView) {
          itemView.findViewById<TextView>(R.id.forecastTemperature).text = binder.formatter.formatTemperatureRange(forecast)
        }
      }
    }
  }
}
