package com.syvavel.weather.library.animation

import com.syvavel.weather.library.math.AnimationTimeline
import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.Shape
import com.syvavel.weather.library.math.configure
import com.syvavel.weather.library.math.cos
import com.syvavel.weather.library.math.curve
import com.syvavel.weather.library.math.line
import com.syvavel.weather.library.math.path
import com.syvavel.weather.library.math.point
import com.syvavel.weather.library.math.sin
import com.syvavel.weather.library.math.start

class Cloud :
    AnimationTimeline() {


    init {
        path {
            strokeWidth = 80f
            isClosed = false
            editTranslation {
                x = 40f
                y = -35f
            }
            parent = this@Cloud
        }

        val startX = 100f
        val startY = 25f

        // sin(angle) = 60/140 ≈ 0.429 and cos ≈ 0.904, so 35·cos ≈ 31.6 and 20·sin ≈ 8.6 in the
        // curve points below.
        val angle = Math.asin(60 / 140.0)

        val sin = sin(angle)
        val cos = cos(angle)


        path {

            // The outline starts and ends at (100, 25) and spans x −30..135, y −45..25.
            replaceCommands(
                    start(startX, startY),
                    curve(point(startX + 35f, startY), point(startX + 35f, startY - 35f)),
                    curve(point(startX + 35f, startY - 70f), point(startX, startY - 70f)),
                    curve(point(startX - 35f * cos + 20f * sin, startY - 70f), point(startX - 35f * cos, startY - 50f)),
                    line(startX - 105f, startY - 50),
                    curve(point(startX - 130f, startY - 50f), point(startX - 130f, startY - 25f)),
                    curve(point(startX - 130f, startY), point(startX - 105f, startY)),
                    line(startX, startY)

            )

            // Zero stroke with auto-close means this part is drawn as a filled closed body. The
            // first path is instead an open 80-wide stroke.
            strokeWidth = 0f
            isClosed = true

            parent = this@Cloud
        }

    }


    override fun copyInto(shape: Shape): Cloud = super.copyInto(shape) as Cloud

    /**
     * Applies [block], then widens the stroke of every path part by [outline] on each side,
     * shifts it by ([dx], [dy]) and turns off auto-close.
     */
    fun withOutline(outline: Float = 3f, dx: Float = 0f, dy: Float = 0f, block: AnimationTimeline.() -> Unit): AnimationTimeline {
        val child = configure(block)

        // Only PathShape children are changed. Other child shapes keep their stroke and position.
        child.children.forEach { shape ->
            if (shape is PathShape) {
                // The stroke is centred on the path, so growing it by twice the outline widens
                // each side by outline. With the default 3, the stroke grows by 6.
                shape.strokeWidth += outline * 2

                shape.editTranslation {
                    x += dx
                    y += dy
                }
                shape.isClosed = false
            }
        }


        return child
    }


    override fun copy(): Cloud {
        return copyInto(Cloud())
    }

}
