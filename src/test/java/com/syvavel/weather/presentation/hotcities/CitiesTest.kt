/*
 * Drives MainActivity under Robolectric, with a WeatherServer on port 8089, to add cities from the
 * hot list, from a name search and from the device position. It then reorders, deletes and opens
 * cities on the manage screen. Each test gets a fresh activity and server, which stop tears down.
 * The checks look at three places: the pager's collection in WeathersFragment, the page the pager
 * shows, and the woeids the database holds, read on a separate thread.
 */
package com.syvavel.weather.presentation.hotcities

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.syvavel.weather.AndroidApplication
import com.syvavel.weather.R
import com.syvavel.weather.core.base.EventBus
import com.syvavel.weather.core.di.AppModule
import com.syvavel.weather.core.extension.getPrefs
import com.syvavel.weather.presentation.main.MainActivity
import com.syvavel.weather.presentation.weathers.WeathersFragment
import com.syvavel.weather.util.WeatherAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.WeatherServer
import java.time.Duration
import kotlin.concurrent.thread

/** Hot cities, search by name, add by position, manage screen — through the screens. */
@RunWith(RobolectricTestRunner::class)
class CitiesTest {

    private val app = RuntimeEnvironment.getApplication() as AndroidApplication
    /**
     * Started when the test instance is built, which JUnit does once per test, and stopped in
     * stop.
     */
    private val server = WeatherServer.start(8089)
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity get() = controller.get()

    /** The bus outlives the test's application: a value left behind would show the pager twice. */
    @Before
    fun launch() {
        EventBus.channel<Boolean>(WeatherAction.SHOW_WEATHERS).value = null
        // Set before controller.setup(), which creates MainActivity with the preferences stored at
        // that moment.
        app.getPrefs().put("showedPrivcy", true)
        controller.setup()
        settle()
    }

    @After
    fun stop() {
        server.stop(0)
        controller.pause().stop().destroy()
    }

    /**
     * Lets reveals, coroutines, the search thread and the server's answers run their course; a
     * weather fetch takes at least one real second, so [until] may ask for more time (bounded).
     */
    private fun settle(until: () -> Boolean = { true }) {
        // Runs at least 21 rounds before until is asked, that is 5,250 ms of looper time and 1,050
        // ms of real sleep. It runs at most 100 rounds, 25 s and 5 s, and then returns without
        // failing.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
            if (i >= 20 && until()) return
        }
    }

    /**
     * Takes the last match in the fragment manager's list and throws NoSuchElementException when
     * there is none.
     */
    private inline fun <reified T : Fragment> fragment() =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().last()

    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { settle() }

    private fun clickRow(listId: Int, text: String, until: () -> Boolean = { true }) {
        // Only rows currently laid out as children are searched. The first row whose nested texts
        // contain text is tapped, and first throws when no row matches.
        val list = activity.findViewById<RecyclerView>(listId)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it).any { t -> t.contains(text) } }.performClick()
        settle(until)
    }

    /** Taps a city on the add-city screen and waits for its served weather on the pager. */
    private fun add(listId: Int, text: String) = clickRow(listId, text) { runCatching { pager()[0].hasData }.getOrDefault(false) }

    /**
     * Collects the text of every TextView under view depth-first, EditText included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun pager() = fragment<WeathersFragment>().adapter.collection

    /** The woeid of the page the pager shows. */
    private fun shownWoeid(): Int {
        fun find(v: View): ViewPager? = v as? ViewPager ?: (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Finds the first ViewPager depth-first; !! fails the test when the fragment holds none.
        // currentItem indexes the same collection that pager() returns.
        return pager()[find(fragment<WeathersFragment>().requireView())!!.currentItem].woeid
    }

    private fun savedWoeids(): List<Int> {
        var saved = emptyList<Int>()
        // The read runs on its own thread, and join waits for it, which also makes the assignment
        // to saved visible here.
        thread {
            val db = AppModule(app, app.getString(R.string.weather_api_url)).provideDatabase()
            saved = db.weatherDao().getWeathers().orEmpty().map { it.woeid }
            db.close()
        }.join()
        return saved
    }

    @Test
    fun addsHotCity() {
        click(R.id.addCity)
        add(R.id.hotCities, "Shanghai")
        assertEquals(2151849, shownWoeid())
        assertEquals(2151849, pager()[0].woeid)
        assertTrue(pager()[0].hasData)
        // The new city comes first, ahead of the default Beijing, 2151330.
        assertEquals(listOf(2151849, 2151330), savedWoeids())

        // Shanghai is now marked as saved; its row, recycled for London, is plain again.
        click(R.id.addCity)
        val list = activity.findViewById<RecyclerView>(R.id.hotCities)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val name = { row: View -> row.findViewById<TextView>(R.id.name) }
        val shanghai = rows.first { name(it).text.contains("Shanghai") }
        assertEquals(activity.getColor(R.color.colorSelected), name(shanghai).currentTextColor)
        // Rebinding Shanghai's holder to London's position imitates recycling without scrolling.
        list.adapter!!.bindViewHolder(list.getChildViewHolder(shanghai),
            list.getChildAdapterPosition(rows.first { name(it).text.contains("London") }))
        assertTrue(name(shanghai).text.contains("London"))
        assertEquals(activity.getColor(R.color.colorTextPrimary), name(shanghai).currentTextColor)
    }

    @Test
    fun searchesByNameAndAddsAResult() {
        click(R.id.addCity)
        activity.findViewById<EditText>(R.id.searchText).setText("Lon")
        // setText starts the search; settle returns once the result list is visible, or after its
        // 100 rounds.
        settle { activity.findViewById<View>(R.id.searchResult).visibility == View.VISIBLE }
        add(R.id.searchResult, "London")
        assertEquals(44418, shownWoeid())
        assertTrue(pager()[0].hasData)
        // The found city is saved ahead of Beijing, just as a hot city is.
        assertEquals(listOf(44418, 2151330), savedWoeids())
    }

    @Test
    fun emptySearchShowsTheHotCitiesAgain() {
        click(R.id.addCity)
        val input = activity.findViewById<EditText>(R.id.searchText)
        input.setText("Lon")
        settle { activity.findViewById<View>(R.id.searchResult).visibility == View.VISIBLE }
        input.setText("")
        settle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.hotCities).visibility)
        // The result list is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.searchResult).visibility)
    }

    /** Grants the location permissions and puts the device at [latitude], [longitude]. */
    private fun locateAt(latitude: Double, longitude: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A GPS location at the given coordinates, stamped with the current time, becomes the
        // provider's last known location.
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    @Test
    fun locatesAndAddsTheNearestCity() {
        locateAt(48.85, 2.35)
        click(R.id.addCity)
        // The position row is picked out by its label, the location string.
        add(R.id.hotCities, activity.getString(R.string.location))
        // -1 is the woeid a located city carries, as in the data layer test; the place it names
        // comes from the server, with id 615702.
        assertEquals(-1, shownWoeid())
        assertTrue(pager()[0].isLocated)
        assertEquals(615702, pager()[0].location.id)
        assertTrue(savedWoeids().contains(-1))
    }

    @Test
    fun leavingWhileLocatingDropsTheRequest() {
        // Location is on and allowed, but no fix comes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        click(R.id.addCity)
        // This clickRow has no condition, so the location request starts but the test does not
        // wait for a city.
        clickRow(R.id.hotCities, activity.getString(R.string.location))
        val search = fragment<SearchFragment>()
        // commitNow removes the SearchFragment at once, while its location request is still
        // waiting.
        activity.supportFragmentManager.beginTransaction().remove(search).commitNow()
        // Past the 15 s the request waits for a fix: nothing reports a failure to the gone screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertEquals(null, ShadowToast.getLatestToast())
    }

    @Test
    fun managesCities() {
        // The located city, one found by search and a hot city, before the default Beijing.
        locateAt(40.7, -74.0)
        click(R.id.addCity)
        add(R.id.hotCities, activity.getString(R.string.location))
        click(R.id.addCity)
        activity.findViewById<EditText>(R.id.searchText).setText("Nan")
        settle { activity.findViewById<View>(R.id.searchResult).visibility == View.VISIBLE }
        add(R.id.searchResult, "Nanjing")
        click(R.id.addCity)
        add(R.id.hotCities, "Guangzhou")
        // The located city stays on top while the others run newest first. Added as located,
        // Nanjing, Guangzhou, they are saved as -1, Guangzhou 2161838, Nanjing 2137081, and then
        // Beijing.
        assertEquals(listOf(-1, 2161838, 2137081, 2151330), savedWoeids())
        click(R.id.editButton)
        val list = activity.findViewById<RecyclerView>(R.id.cityList)
        // ItemTouchHelper attaches itself to the list as an item decoration, so it is looked up
        // there; single() expects exactly one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        // The callback is read from the private mCallback field by reflection, since
        // ItemTouchHelper has no getter for it.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // The drag: Nanjing onto Guangzhou, then the gesture ends.
        callback.onMove(list, list.findViewHolderForAdapterPosition(2)!!, list.findViewHolderForAdapterPosition(1)!!)
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
        settle()
        assertEquals(listOf(-1, 2137081, 2161838, 2151330), savedWoeids())
        // The swipe: Guangzhou goes.
        callback.onSwiped(list.findViewHolderForAdapterPosition(2)!!, ItemTouchHelper.START)
        settle()
        assertEquals(listOf(-1, 2137081, 2151330), savedWoeids())
        // A second back while the exit animation plays goes back no further.
        activity.findViewById<View>(R.id.back).performClick()
        activity.onBackPressed()
        settle()
        assertEquals(listOf(-1, 2137081, 2151330), pager().map { it.woeid })
        click(R.id.editButton)
        clickRow(R.id.cityList, "Nanjing")
        assertEquals(2137081, shownWoeid())
    }
}
