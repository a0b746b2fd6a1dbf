/*
 * Renders the WeatherIcons for a set of condition codes into 120 by 120 bitmaps, by day and by
 * night. Static icons must paint at least one pixel, and animated ones must look different at two
 * points of their animation.
 */
package com.syvavel.weather.library

import android.graphics.Bitmap
import com.syvavel.weather.library.icon.AnimatedShapeDrawable
import com.syvavel.weather.library.icon.WeatherIcons
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WeatherIconsTest {

    // One condition code per icon family of the table, and one out of its range.
    private val codes = listOf(0, 1, 3, 5, 19, 20, 23, 26, 29, 32, 43, 44, 3200)

    private fun frame(icon: AnimatedShapeDrawable): Bitmap =
        icon.drawToBitmap(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888))

    /**
     * A bitmap counts as blank when every pixel is 0, fully transparent, as a new ARGB_8888 bitmap
     * starts.
     */
    private fun Bitmap.isBlank() = (0 until width).all { x -> (0 until height).all { y -> getPixel(x, y) == 0 } }

    @Test
    fun staticIconsDrawByDayAndNight() {
        for (code in codes) {
            assertFalse("day $code", frame(WeatherIcons.staticDay(code)).isBlank())
            assertFalse("night $code", frame(WeatherIcons.staticNight(code)).isBlank())
        }
    }

    @Test
    fun animatedIconsMoveByDayAndNight() {
        for (code in codes) {
            for (icon in listOf(WeatherIcons.dynamicDay(code), WeatherIcons.dynamicNight(code))) {
                val animators = icon.getOrCreateAnimatorSet()
                // Seeks the animator set to 1300 ms and then to 2000 ms. sameAs compares the two
                // frames pixel by pixel, so an icon that does not move fails.
                animators.currentPlayTime = 1300
                val first = frame(icon)
                animators.currentPlayTime = 2000
                assertFalse("$code moves", first.sameAs(frame(icon)))
            }
        }
    }
}
