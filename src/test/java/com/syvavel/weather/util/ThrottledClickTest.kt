/*
 * Checks setThrottledClickListener on a plain View: two clicks at the same clock time call the
 * listener once, and a third click after Robolectric's SystemClock moves 500 ms forward gets
 * through again.
 */
package com.syvavel.weather.util

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThrottledClickTest {

    @Test
    fun secondClickInsideIntervalIsDropped() {
        var clicks = 0
        val view = View(RuntimeEnvironment.getApplication())
        view.setThrottledClickListener { clicks++ }

        view.performClick()
        view.performClick()
        assertEquals(1, clicks)

        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        view.performClick()
        assertEquals(2, clicks)
    }
}
