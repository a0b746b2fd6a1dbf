/*
 * Checks that a Switch built from attributes starts in the on state showing its on label, and that
 * one click turns it OFF and passes the off label to the listener.
 */
package com.syvavel.weather.core.ui.widget

import com.syvavel.weather.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SwitchTest {

    @Test
    fun clickTogglesUnitAndTellsListener() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.labelOff, "°F")
            .addAttribute(R.attr.labelOn, "°C")
            .build()
        val switch = Switch(RuntimeEnvironment.getApplication(), attrs)
        var told: String? = null
        // The listener reads the value when it is called, so told holds the label after the click.
        switch.onChangeListener { told = it.getValue() }
        assertEquals("°C", switch.getValue())

        switch.performClick()

        assertEquals("°F", told)
        assertEquals(Switch.Status.OFF, switch.getStatus())
    }
}
