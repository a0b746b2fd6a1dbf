package com.syvavel.weather.core.ui.spinner

import android.graphics.Rect
import android.view.animation.LinearInterpolator
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.ShapeFactory
import com.syvavel.weather.library.math.ShadowLayer
import com.syvavel.weather.library.text.dpToPx

class BounceArrowDrawable : FractionDrawable() {
    /**
     * A chevron with its tip at (0, -40) and its ends at (±80, +40). moveArrows overwrites these y
     * values on every frame.
     */
    val arrowPath = ShapeFactory.path {
        replaceCommands(
            ShapeFactory.moveTo(-80f, +40f),
            ShapeFactory.lineTo(0f, -40f),
            ShapeFactory.lineTo(+80f, +40f)
        )
        color = Colors.white.color
        parent = scene
        isClosed = false
    }

    init {
        addAnimator {
            duration = 1000
            interpolator = LinearInterpolator()
            // Progress from 0 to 1 maps to a delta from -40 to +40. A delta of -40 gives the drawn
            // chevron, 0 a flat line, and +40 the chevron flipped.
            onUpdate { progress ->
                moveArrows(arrowPath, -40f + progress * 80f)
            }
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Both widths are recomputed on every bounds change by dividing a dp value by
        // scene.scale.
        arrowPath.strokeWidth = 2.dpToPx / scene.scale
        arrowPath.shadow = ShadowLayer(
            3.dpToPx / scene.scale,
            0f,
            0f,
            Colors.shader.color
        )
    }

    // The two outer points move against the tip, so the arrow flexes up and down.
    private fun moveArrows(arrowPath: PathShape, delta: Float) {
        // Indices follow the command order in arrowPath. The x values are never changed.
        arrowPath.commands[0].point().y = -delta
        arrowPath.commands[1].point().y = delta
        arrowPath.commands[2].point().y = -delta
    }
}
