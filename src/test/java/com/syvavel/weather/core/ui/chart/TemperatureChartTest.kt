package com.syvavel.weather.core.ui.chart

import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.TextShape
import com.syvavel.weather.presentation.weathers.ForecastView
import com.syvavel.weather.util.WeatherFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TemperatureChartTest {

    @Test
    fun weekHighsSitAboveLowsInDayOrderInsideTheBand() {
        // The first high is not the week's highest, nor the last low its lowest.
        val highs = listOf(15, 12, 29, 26, 27, 30, 32)
        val lows = listOf(8, 6, 21, 18, 17, 19, 20)
        val chart = TemperatureChart(WeatherFormatter(RuntimeEnvironment.getApplication()).apply { initFormats() })
        chart.setItems(highs.indices.map { ForecastView(it * 86_400_000L, lows[it], highs[it], 32) })
        chart.setBounds(0, 0, 1080, 480)

        // The first path of the scene holds a dot at each day's low, then one at its high.
        val dots = chart.scene.children.filterIsInstance<PathShape>().first().commands.map { it.point() }
        val lowDots = dots.filterIndexed { i, _ -> i % 4 == 0 }
        val highDots = dots.filterIndexed { i, _ -> i % 4 == 2 }
        highs.indices.forEach { day ->
            assertTrue("day $day: high above low", highDots[day].y < lowDots[day].y)
            assertTrue("day $day: high and low share a column", highDots[day].x == lowDots[day].x)
            if (day > 0) assertTrue("day $day right of day ${day - 1}", highDots[day].x > highDots[day - 1].x)
            if (day > 0) assertTrue("warmer sits higher", (highs[day] > highs[day - 1]) == (highDots[day].y < highDots[day - 1].y))
        }
        // Both curves and the area between them keep inside the 120-unit band, -30..90.
        chart.scene.children.filterIsInstance<PathShape>().flatMap { it.commands }.forEach {
            assertTrue("inside the band: ${it.point().y}", it.point().y in -30F..90F)
        }
    }

    @Test
    fun aLongerWeekRedrawsItsLabels() {
        val chart = TemperatureChart(WeatherFormatter(RuntimeEnvironment.getApplication()).apply { initFormats() })
        chart.setBounds(0, 0, 1080, 480)
        chart.setItems((0 until 5).map { ForecastView(it * 86_400_000L, 10, 20, 32) })
        chart.setItems((0 until 7).map { ForecastView(it * 86_400_000L, 10, 20, 32) })
        // A weekday, a high and a low for each of the seven days.
        assertEquals(7 + 14, chart.scene.children.flatMap { it.children }.filterIsInstance<TextShape>().size)
    }
}
