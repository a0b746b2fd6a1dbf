/*
 * Walks the app screen by screen under Robolectric: each activity is set up, run until idle,
 * printed and drawn to a PNG; a showing dialog is drawn, confirmed and the screen drawn again;
 * then the next activity the app started is built from its intent. The loop ends when no start is
 * queued, and the WeatherServer on port 8089 is stopped on every exit.
 */
package com.syvavel.weather

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvavel.weather.presentation.main.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.WeatherServer
import java.io.File
import java.time.Duration

/**
 * Plays the launcher's part: starts the stand-in server, launches the launcher activity on
 * Robolectric, follows the app's hand-overs, and prints and draws (target/screens/) each screen.
 * Not a test: `mvn -B test -Dtest=AppLauncher` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val server = WeatherServer.start(8089)
        try {
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            while (true) {
                settle()
                show(activity.javaClass.simpleName, activity.window.decorView)
                // Only the latest dialog is checked, and only while it still shows, so one
                // dismissed on an earlier screen is not confirmed again.
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                    show("${activity.javaClass.simpleName}-dialog", dialog.window!!.decorView)
                    dialog.findViewById<View>(R.id.confirm)?.performClick()
                    settle()
                    show("${activity.javaClass.simpleName}-after-dialog", activity.window.decorView)
                }
                // nextStartedActivity removes the intent it returns, so each start is followed
                // once; null ends the loop.
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
            }
        } finally {
            server.stop(0)
        }
    }

    /** Lets the app's timers, coroutines and the server's answers run their course. */
    private fun settle() {
        // Each round advances the main looper by 250 ms of virtual time, firing due posts, then
        // sleeps 50 ms of real time so background threads and the server can answer.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
        }
    }

    private fun show(name: String, root: View) {
        println("=== $name ===")
        texts(root).forEach { println("  $it") }
        // A decor view not yet laid out has zero size, which createBitmap rejects, so 1080x1920 is
        // used instead.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  -> ${file.path}")
    }

    /**
     * Collects text depth-first in child order, skipping hidden subtrees and blank text.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
