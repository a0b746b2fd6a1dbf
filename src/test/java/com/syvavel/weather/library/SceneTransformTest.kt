/*
 * Draws a parent group and a child path into a 100 by 100 bitmap and reads single pixels back.
 * This checks that the child is placed by its parent's translation and rotation combined, not by
 * the translations alone.
 */
package com.syvavel.weather.library

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.syvavel.weather.library.math.createScene
import com.syvavel.weather.library.math.group
import com.syvavel.weather.library.math.path
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.PI

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SceneTransformTest {

    @Test
    fun childTakesItsParentsTranslationAndRotation() {
        val scene = createScene { setBounds(100, 100) }
        val parent = group {
            editTranslation { x = 20f }
            editRotation { z = (PI / 2).toFloat() }
            // The child sets no colour of its own; the red probed below comes from here.
            color = Color.RED
            this.parent = scene
        }
        // A dot 10 to the right of its parent: turned a quarter, it lands 10 below the parent.
        path {
            editTranslation { x = 10f }
            strokeWidth = 6f
            this.parent = parent
        }
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        scene.draw(Canvas(bitmap))

        // The scene's origin is the centre of its bounds.
        assertEquals(Color.RED, bitmap.getPixel(50 + 20, 50 + 10))
        // The spot where the child would sit with the translations added but no rotation, (80,
        // 50), stays transparent.
        assertEquals(0, bitmap.getPixel(50 + 30, 50))
    }
}
