package com.syvavel.weather.core.ui.spinner

import android.graphics.Rect
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.ShapeFactory
import com.syvavel.weather.library.text.dpToPx

class DotsDrawable : FractionDrawable() {

    private val dotSpacing = 10.dpToPx.toFloat()

    private val dotRadius = 5.dpToPx.toFloat()

    private val highlight = ShapeFactory.path {
        replaceCommands(
            ShapeFactory.moveTo(),
            ShapeFactory.lineTo()
        )
        editTranslation { z = 8f }
        strokeWidth = dotRadius


        color = Colors.white.color
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Resetting the scale to 1 keeps the dots at the pixel sizes from dpToPx, whatever the
        // bounds.
        scene.scale = 1f
    }

    fun setDotCount(count: Int) {
        // This centres the dots on x = 0. With three dots the offset is one spacing, so they sit
        // at -1, 0 and +1 spacings.
        val offset = ((count - 1) * dotSpacing) / 2

        // Clearing first stops repeated calls from piling up dots. highlight is added last, after
        // the dots.
        scene.children.clear()

        for (i in 0 until count) {
            val dot = ShapeFactory.path {
                editTranslation { z = 8f }
                strokeWidth = dotRadius
                color = Colors.white.color
                parent = scene
                alpha = 0.3f
            }
            dot.commands[0].point().x = i * dotSpacing - offset
        }

        scene.addChild(highlight)
        invalidateSelf()
    }

    // Stretches the highlight from the current dot toward the next one.
    fun setProgress(position: Int, progress: Float) {
        // Children are the dots plus highlight, so size - 2 equals count - 1 and matches the
        // offset in setDotCount.
        val offset = dotSpacing * (scene.children.size - 2) / 2
        highlight.commands[0].point().x = dotSpacing * position - offset
        // Progress 0 collapses the highlight onto dot "position". Progress 0.5 stretches it
        // halfway to the next dot.
        highlight.commands[1].point().x =
            dotSpacing * (position + progress) - offset

        invalidateSelf()
    }
}
