/*
 * Launches MainActivity against a WeatherServer fed a copy of stubs/places.json in which the first
 * temperature of 27 reads 20. It then checks the unit switch, the policy page and the icon preview
 * reached from settings. Each start() is kept in started and destroyed after the test, and the
 * privacy preference is set beforehand. settle advances the main looper and stops early once until
 * holds.
 */
package com.syvavel.weather.presentation.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.R
import com.syvavel.weather.core.extension.getPrefs
import com.syvavel.weather.core.ui.widget.DynamicImageView
import com.syvavel.weather.library.icon.WeatherIconSet
import com.syvavel.weather.presentation.main.MainActivity
import com.syvavel.weather.presentation.preview.PreviewFragment
import com.syvavel.weather.util.WeatherFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.WeatherServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: com.sun.net.httpserver.HttpServer

    @Before
    fun setUp() {
        // Beijing at 20 °C now, so the page shows a known figure.
        val places = File.createTempFile("places", ".json").apply {
            // The source path is relative to the working directory, and replaceFirst changes only
            // the first match.
            writeText(File("stubs/places.json").readText().replaceFirst("\"temperature\": 27", "\"temperature\": 20"))
        }
        server = WeatherServer.start(8089, places.path)
        app.getPrefs().put("showedPrivcy", true)
    }

    private val started = ArrayList<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        server.stop(0)
        started.forEach { it.pause().stop().destroy() }
    }

    private fun settle(until: () -> Boolean = { false }) {
        // Runs up to 40 rounds of 200 ms looper time and 50 ms sleep. The default until never
        // holds, so by default it runs all 40, 8 s and 2 s.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (until()) return
            Thread.sleep(50)
        }
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()

    /**
     * Reads the first temperature view inside switchLayer; the result is null when the page has
     * none yet.
     */
    private fun pageTemperature(activity: MainActivity) =
        activity.findViewById<View>(R.id.switchLayer).findViewById<TextView>(R.id.temperature)?.text?.toString()

    @Test
    fun unitSwitchTurnsCelsiusIntoFahrenheitAndIsKept() {
        val activity = start()
        settle { pageTemperature(activity) == "20" }
        assertEquals("20", pageTemperature(activity))

        activity.findViewById<View>(R.id.unitSwitch).performClick()
        settle()

        // 20 °C is 20 × 9 / 5 + 32 = 68 °F.
        assertEquals("68", pageTemperature(activity))
        // A fresh WeatherFormatter, not the activity's, reports °F, so the choice outlives the
        // activity.
        assertEquals("°F", WeatherFormatter(app).apply { initFormats() }.getTemperatureUnit())
        val again = start()
        // A second MainActivity shows 68 from the start.
        settle { pageTemperature(again) == "68" }
        assertEquals("68", pageTemperature(again))
    }

    @Test
    fun settingsOpensPolicyWithItsText() {
        val activity = start()
        settle()
        activity.findViewById<View>(R.id.settings).performClick()
        settle()
        activity.findViewById<View>(R.id.policy).performClick()
        settle()

        // Searches every TextView under the window's decor view for the policy's text.
        assertTrue(texts(activity.window.decorView).contains(app.getString(R.string.app_tips)))
    }

    @Test
    fun settingsOpensPreviewWithAnIconPerCondition() {
        val activity = start()
        settle()
        activity.findViewById<View>(R.id.settings).performClick()
        settle()
        activity.findViewById<View>(R.id.preview).performClick()
        settle()
        val preview = activity.supportFragmentManager.fragments.filterIsInstance<PreviewFragment>().single()

        val list = preview.requireView().findViewById<RecyclerView>(R.id.iconList)
        val conditions = app.resources.getStringArray(R.array.conditions)
        // There is one row per entry of the conditions array, and each entry's index serves as its
        // condition code.
        assertEquals(conditions.size, list.adapter!!.itemCount)
        // Each holder is created and bound by hand for every position, so rows off screen are
        // checked too.
        conditions.forEachIndexed { code, condition ->
            val holder = list.adapter!!.createViewHolder(list, 0).also { list.adapter!!.bindViewHolder(it, code) }
            assertEquals(condition, holder.itemView.findViewById<TextView>(R.id.title).text)
            // Only the drawable's class is compared with the class that WeatherIconSet.dynamicDay
            // gives for the code.
            assertEquals(WeatherIconSet.dynamicDay(code).javaClass,
                holder.itemView.findViewById<DynamicImageView>(R.id.icon).drawable.javaClass)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
