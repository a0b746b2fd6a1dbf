/*
 * Checks that a dialog with a message far taller than the screen gets its content container capped
 * at 80% of the display height.
 */
package com.syvavel.weather.core.ui.dialog

import android.view.View
import com.syvavel.weather.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the message out in lines
class AlertDialogTest {

    @Test
    fun aLongMessageIsCappedAtFourFifthsOfTheScreen() {
        val context = RuntimeEnvironment.getApplication()
        val dialog = AlertDialog.Builder(context).setTitle("Policy").setMessage("word ".repeat(4000)).create()
        // The title's parent is the container whose layout height the cap sets.
        val content = dialog.findViewById<View>(R.id.title).parent as View
        assertEquals((context.resources.displayMetrics.heightPixels * 0.8).toInt(), content.layoutParams.height)
    }
}
