package com.syvavel.weather.library.animation

import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.ShapeGroup
import com.syvavel.weather.library.math.buildPath
import com.syvavel.weather.library.math.lineTo
import com.syvavel.weather.library.math.moveTo

/**
 * 闪电图形
 */
class ThunderShape: ShapeGroup() {

    /**
     * Both paths are filled with zero stroke width, so the bolt is drawn by fill alone.
     */
    init {
        // 右上部分轮廓
        buildPath {
            replaceCommands(
                moveTo(-20f, 0f),
                lineTo(-20f, 20f),
                lineTo(0f, 20f),
                lineTo(0f, 40f),
                lineTo(30f, 0f)
            )
            color = Colors.gold1.color
            strokeWidth = 0f
            isClosed = true
            parent = this@ThunderShape
        }

        // 黄色闪电身
        buildPath {
            // This band is 12 units tall (y from -6 to 6), and its right edge slants from x 34.5
            // down to 25.5.
            replaceCommands(
                moveTo(-20f, -6f),
                lineTo(34.5f, -6f),
                lineTo(25.5f, 6f),
                lineTo(-20f, 6f)
            )
            color = Colors.gold2.color
            strokeWidth = 0f
            isClosed = true
            parent = this@ThunderShape
        }
    }

    /**
     * Subclasses must implement to allow copying.
     */
    override fun copyInto(shape: Shape): ThunderShape {
        return super.copyInto(shape) as ThunderShape
    }

    /**
     * Creates an exact copy of this shape.
     */
    override fun copy(): ThunderShape {
        // The new instance already builds both paths in init, and copyInto then carries this
        // shape's fields onto it.
        return copyInto(ThunderShape())
    }

}
