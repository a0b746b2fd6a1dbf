/*
 * Drives MainActivity under Robolectric against a WeatherServer on loopback port 8089 and checks
 * what the weather pager shows. Each test begins with start, which saves Shanghai to the database,
 * builds the activity and pumps the main looper through settle until the pager's adapter holds two
 * cities that both have data. After that, views are found by walking the window's view tree. stop
 * runs after every test and tears down the server, the activity, the SHOW_WEATHERS value and the
 * default time zone, so one test's server, bus value or zone does not leak into the next.
 */
package com.syvavel.weather.presentation.weathers

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.sun.net.httpserver.HttpServer
import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.R
import com.syvavel.weather.core.base.EventBus
import com.syvavel.weather.core.di.AppModule
import com.syvavel.weather.core.extension.getPrefs
import com.syvavel.weather.core.ui.widget.KRefreshLayout
import com.syvavel.weather.data.database.WeatherDao
import com.syvavel.weather.data.repository.WeatherLocalDataSource
import com.syvavel.weather.domain.bean.BuiltinCity
import com.syvavel.weather.domain.usecase.SaveWeathers
import com.syvavel.weather.presentation.hotcities.CityView
import com.syvavel.weather.presentation.main.MainActivity
import com.syvavel.weather.util.WeatherAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import stubs.server.WeatherServer
import java.io.File
import java.time.Duration
import java.util.TimeZone
import kotlin.concurrent.thread
import kotlin.math.abs

/** The main pager as MainActivity shows it, fed by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WeathersPagerTest {

    /**
     * The cast throws ClassCastException if Robolectric's application is not an
     * AndroidApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as AndroidApplication
    /**
     * Kept so stop can close it; pullToRefreshShowsServersNewFigures swaps in a second server on
     * the same port.
     */
    private var server: HttpServer? = null
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read on every use; before start assigns controller, this throws because controller is
     * lateinit.
     */
    private val activity get() = controller.get()
    /**
     * Captured when the test instance is built, before pagerShowsSavedCitiesFromServer switches to
     * UTC, so stop can put it back.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun stop() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server?.stop(0)
        // The bus outlives the test's application: its observers and a value left behind would
        // show the pager twice in the next test.
        controller.pause().stop().destroy()
        EventBus.channel<Boolean>(WeatherAction.SHOW_WEATHERS).value = null
        // Restores the zone captured in zone.
        TimeZone.setDefault(zone)
    }

    /** Runs the app's timers, IO work and server answers until [done] holds, for at most ~10 s. */
    private fun settle(done: () -> Boolean) {
        // Each round moves the looper's clock 250 ms and then waits 200 ms of real time, so 50
        // rounds give 12.5 s of simulated time. If done never holds, the loop just returns, and
        // the assertions that follow report the failure.
        for (i in 0 until 50) {
            // Advances the paused main looper's clock and runs every task that falls due in that
            // span, so delayed posts and timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            if (done()) return
            // Work on other threads, such as HTTP calls to the server and database IO, does not
            // follow the looper's fake clock and needs wall time to post its results.
            Thread.sleep(200)
        }
    }

    /** Saves Shanghai (no data yet) beside the default Beijing and opens the main screen. */
    private fun start() {
        // Reads stubs/places.json relative to the working directory.
        server = WeatherServer.start(8089)
        // Written before the activity is created, so anything that reads this key during setup
        // already sees true.
        app.getPrefs().put("showedPrivcy", true)
        val module = AppModule(app, app.getString(R.string.weather_api_url))
        // The test relies on this being the database the activity reads, since start then waits
        // for two cities.
        val local = WeatherLocalDataSource.Impl(WeatherDao.WeatherTasks(module.provideDatabase(), app))
        val shanghai = CityView.ofBuiltin(BuiltinCity(2151849, "Shanghai", null, "Shanghai", "China")).toWeather()
        // The save runs on its own thread, and join makes it finish before setup. The rank is 100;
        // aCityAddedWhileRefreshingStays expects Shanghai's woeid ahead of the other saved city.
        thread { SaveWeathers(local).runBlocking(SaveWeathers.Params(listOf(shanghai.apply { rank = 100 }))) }.join()
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Keeps waiting while the fragment count is not one, the fragment is not a
        // WeathersFragment, or the adapter is missing, because == true turns the null into false.
        settle { (activity.supportFragmentManager.fragments.singleOrNull() as? WeathersFragment)
            ?.adapter?.collection?.run { size == 2 && all { it.hasData } } == true }
    }

    /**
     * Depth-first walk that stops at a match, so a view of the same type nested inside a match is
     * never returned.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /**
     * single throws if the window holds no ViewPager or more than one.
     */
    private val pager get() = find(activity.window.decorView, ViewPager::class.java).single()

    /**
     * Only pages the ViewPager currently has as children are searched, and single throws if no
     * page or two pages show the city.
     */
    private fun page(city: String): View = (0 until pager.childCount).map { pager.getChildAt(it) }
        .single { it.findViewById<TextView>(R.id.city).text == city }

    /**
     * A page without the id fails with a NullPointerException, because findViewById returns null.
     */
    private fun text(page: View, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun pagerShowsSavedCitiesFromServer() {
        // Beijing lies east of the device's zone, so its midnight is the device's yesterday.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        start()
        assertEquals(2, pager.adapter!!.count)
        // 24, Cloudy, 27 and Sunny are the current figures that the server reads from
        // stubs/places.json.
        assertEquals("24", text(page("Shanghai"), R.id.temperature))
        assertEquals("Cloudy", text(page("Shanghai"), R.id.condition))
        assertEquals("27", text(page("Beijing"), R.id.temperature))
        assertEquals("Sunny", text(page("Beijing"), R.id.condition))
        // The server's first day is Beijing's today.
        val strip = page("Beijing").findViewById<RecyclerView>(R.id.forecastsItem)
        // Only forecast items the RecyclerView has laid out are children, so the Today item must
        // be among them, and it must be the only one.
        val today = (0 until strip.childCount).map { strip.getChildAt(it) }
            .single { text(it, R.id.forecastDate) == "Today" }.tag as ForecastView
        // The low and high of the server's first forecast day.
        assertEquals(listOf(19, 30), listOf(today.low, today.high))
    }

    @Test
    fun pullToRefreshShowsServersNewFigures() {
        start()
        // The first server is stopped before the second binds, because both use port 8089.
        server!!.stop(0)
        val places = File.createTempFile("places", ".json").apply {
            deleteOnExit()
            // Replaces every exact occurrence of that text. If places.json spaced it differently,
            // nothing would change and the settle below would run out.
            writeText(File("stubs/places.json").readText().replace("\"temperature\": 24,", "\"temperature\": 5,"))
        }
        server = WeatherServer.start(8089, places.path)

        val layout = activity.findViewById<KRefreshLayout>(R.id.refreshLayout)
        val content = activity.findViewById<View>(R.id.switchLayer)
        // All events carry this one timestamp, so the layout sees no time pass during the gesture.
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) =
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 500f, y, 0))
        // A 600 px downward drag at x 500: down at y 300, ten moves of 60 px each to 900, then up
        // at 900.
        send(MotionEvent.ACTION_DOWN, 300f)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, 300f + it * 60) }
        send(MotionEvent.ACTION_UP, 900f)
        // Waits for both the new figure and the content's return to 0, so the refresh has ended
        // before the assertions.
        settle { text(page("Shanghai"), R.id.temperature) == "5" && content.translationY == 0f }
        assertEquals("5", text(page("Shanghai"), R.id.temperature))
        // The refresh ended: the content rolled back under the header.
        assertEquals(0f, content.translationY)
    }

    @Test
    fun aCityAddedWhileRefreshingStays() {
        start()
        val fragment = activity.supportFragmentManager.fragments.single() as WeathersFragment
        val viewModel = ViewModelProviders.of(fragment)[WeathersViewModel::class.java]
        val published = mutableListOf<List<WeatherView>>()
        // observeForever hands over the value already held right away, which is the first of the
        // three entries.
        viewModel.weathers.observeForever { published += it }
        viewModel.refreshWeathers()
        // A city the server does not know: it is listed at once, and its fetch fails.
        viewModel.addCity(CityView.ofBuiltin(BuiltinCity(1, "Nowhere", null, "Nowhere", "Testland"))) {}
        // The list held, the one with the new city, then the refreshed one.
        settle { published.size == 3 }
        // The new city's woeid 1 comes first, followed by the two saved cities.
        assertEquals(listOf(1, 2151849, 2151330), published.last().map { it.woeid })
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp")
    fun moreExpandsTheDetails() {
        start()
        // The page currently shown is the one whose city matches the text of mainCity.
        val current = page(activity.findViewById<TextView>(R.id.mainCity).text.toString())
        val humidity = current.findViewById<TextView>(R.id.humidity)
        // getGlobalVisibleRect returns false while no part of the view is on screen.
        assertFalse(humidity.getGlobalVisibleRect(Rect()))
        current.findViewById<View>(R.id.more).performClick()
        settle { humidity.getGlobalVisibleRect(Rect()) }
        assertTrue(humidity.getGlobalVisibleRect(Rect()))
        assertEquals("Humidity 78%", humidity.text.toString())
        assertTrue(text(current, R.id.pressure).startsWith("Pressure 1008"))
        // Prefix checks only, so any text after these figures is not checked.
        assertTrue(text(current, R.id.sunrise).startsWith("Sunrise 4:52"))
        // The big temperature stays on the screen, in the header right under the region.
        val region = current.findViewById<View>(R.id.region)
        val regionAt = IntArray(2).also { region.getLocationOnScreen(it) }
        val temperatureAt = IntArray(2).also { current.findViewById<View>(R.id.temperature).getLocationOnScreen(it) }
        assertEquals(regionAt[0], temperatureAt[0])
        // The temperature's left edge matches the region's, and its top lies within 2 px of the
        // region's bottom.
        assertTrue(abs(regionAt[1] + region.height - temperatureAt[1]) <= 2)
    }

    @Test
    fun shareSendsPngOfCurrentPage() {
        start()
        // Granted before the click.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.share).performClick()
        var chooser: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept on the first non-null
        // read.
        settle { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Left open: closing it makes Robolectric reach into java.io, which Java 17 refuses.
        val bytes = app.contentResolver.openInputStream(uri)!!.readBytes()
        // The PNG signature alone is 8 bytes, so a real image must be longer.
        assertTrue(bytes.size > 8)
        // In the PNG signature, bytes 1 to 3 are the ASCII letters PNG.
        assertEquals("PNG", String(bytes, 1, 3))
    }
}
