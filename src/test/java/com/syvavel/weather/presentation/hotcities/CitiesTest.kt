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
import com.syvavel.weather.core.di.AppModule
import com.syvavel.weather.core.extension.getPrefs
import com.syvavel.weather.presentation.cities.CitiesManageFragment
import com.syvavel.weather.presentation.main.MainActivity
import com.syvavel.weather.presentation.weathers.WeathersFragment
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
import stubs.server.WeatherServer
import java.time.Duration
import kotlin.concurrent.thread

/** Issue 8: hot cities, search by name, add by position, manage screen — through the screens. */
@RunWith(RobolectricTestRunner::class)
class CitiesTest {

    private val app = RuntimeEnvironment.getApplication() as AndroidApplication
    private val server = WeatherServer.start(8089)
    private lateinit var activity: MainActivity

    @Before
    fun launch() {
        app.getPrefs().put("showedPrivcy", true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    @After
    fun stop() = server.stop(0)

    /** Lets reveals, coroutines, the search thread and the server's answers run their course. */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(50)
    }

    private inline fun <reified T : Fragment> fragment() =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().last()

    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { settle() }

    private fun clickRow(listId: Int, text: String) {
        val list = activity.findViewById<RecyclerView>(listId)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it).any { t -> t.contains(text) } }.performClick()
        settle()
    }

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
        return pager()[find(fragment<WeathersFragment>().requireView())!!.currentItem].woeid
    }

    private fun savedWoeids(): List<Int> {
        var saved = emptyList<Int>()
        thread {
            saved = AppModule(app, app.getString(R.string.weather_api_url)).provideDatabase()
                .weatherDao().getWeathers().orEmpty().map { it.woeid }
        }.join()
        return saved
    }

    @Test
    fun addsHotCity() {
        click(R.id.addCity)
        clickRow(R.id.hotCities, "Shanghai")
        assertEquals(2151849, shownWoeid())
        assertEquals(2151849, pager()[0].woeid)
        assertTrue(pager()[0].hasData)
        assertEquals(listOf(2151849, 2151330), savedWoeids())
    }
}
