/*
 * Starts SplashActivity, follows the intent it fires into MainActivity, and checks the first page
 * and the privacy dialog. Every controller is kept in started so that stopServer destroys each
 * activity, and each test gets its own WeatherServer on port 8089.
 */
package com.syvavel.weather.presentation.main

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.syvavel.weather.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.WeatherServer
import java.time.Duration

/** The app's start: splash, then the main screen with the privacy consent and the first screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val server = WeatherServer.start(8089)

    private val started = ArrayList<ActivityController<*>>()

    @After
    fun stopServer() {
        server.stop(0)
        started.forEach { it.pause().stop().destroy() }
    }

    /**
     * Always runs all 20 rounds: 5 s of looper time and 1 s of real sleep.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(50)
    }

    private fun startMain(): Activity {
        started += Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        // The splash must have started MainActivity; the activity below is built from that same
        // intent, so it gets whatever extras the splash set.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { started += it }.get().also { settle() }
    }

    @Test
    fun splashHandsOverToThePagerOnTheDefaultCity() {
        val main = startMain()
        assertEquals("Beijing", main.findViewById<TextView>(R.id.mainCity).text.toString())
        val page = main.findViewById<android.view.View>(R.id.switchLayer)
        // isShown holds only when the view and all its ancestors are visible.
        assertTrue(page.isShown)
    }

    @Test
    fun privacyDialogShowsOnTheFirstRunOnly() {
        startMain()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.confirm).performClick()
        settle()
        assertFalse(dialog.isShowing)

        // Clears the recorded dialogs so the check below sees only the second launch.
        ShadowDialog.reset()
        startMain()
        // The confirmed consent outlives the first activity, so the second launch shows no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
