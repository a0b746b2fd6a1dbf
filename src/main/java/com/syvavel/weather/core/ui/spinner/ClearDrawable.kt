/*
 * Draws a translucent gray disc with a white X centred on it. Both shapes hang under one group
 * attached to the scene. Their geometry is fixed when the drawable is built, and only the X's
 * stroke width is recomputed when the bounds change.
 */
package com.syvavel.weather.core.ui.spinner

import android.graphics.Rect
import com.syvavel.weather.library.animation.AnimatorDrawable
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.ShapeFactory
import com.syvavel.weather.library.text.dpToPx

class ClearDrawable : AnimatorDrawable() {

    /**
     * The disc's diameter is twice this value, 160. The X's arms reach a third of it, about ±26.7,
     * on each axis.
     */
    var size = 80f
        private set

    private val shadowGroup = ShapeFactory.group {
        parent = scene
    }

    private val shadowShape = ShapeFactory.circle {
        parent = shadowGroup
        diameter = size * 2
        color = Colors.gray1.color
        alpha = 0.3f
        visible = true
    }

    private val cross = ShapeFactory.path {
        // This local shadows the field, so the commands below use 80 / 3.
        val size = size / 3
        replaceCommands(
            ShapeFactory.moveTo(-size, +size),
            ShapeFactory.lineTo(+size, -size),

            ShapeFactory.moveTo(-size, -size),
            ShapeFactory.lineTo(+size, +size)
        )
        color = Colors.white.color
        isClosed = false
        parent = shadowGroup
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // 1 dp in pixels is divided by scene.scale, so a larger scale gives a thinner stroke in
        // scene units.
        cross.strokeWidth = 1.dpToPx / scene.scale
    }
}
