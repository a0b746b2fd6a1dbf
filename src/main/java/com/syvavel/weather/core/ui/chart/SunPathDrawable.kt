/*
 * Draws a dashed arc across the bounds, with a sun that moves along it and a solid arc and faded
 * fill that grow behind the sun up to a set fraction of the path. Each bounds change rebuilds the
 * scene. The arc's shape comes from the current size, the solid and filled shapes are built from
 * the dashed path, and the arc is sampled into x and y interpolations that place the sun.
 * setProgress stores the target fraction and, once the shapes exist, rebuilds the animator.
 * Starting the animator traces from the current point to the target, and resetting it returns
 * everything to the start.
 */
package com.syvavel.weather.core.ui.chart

import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import com.syvavel.weather.library.animation.AnimatorDrawable
import com.syvavel.weather.library.animation.Sun
import com.syvavel.weather.library.icon.Colors
import com.syvavel.weather.library.math.PathShape
import com.syvavel.weather.library.math.ShapeFactory
import com.syvavel.weather.library.math.Segment
import com.syvavel.weather.library.math.ShadowLayer
import com.syvavel.weather.library.math.cos
import com.syvavel.weather.library.math.color
import com.syvavel.weather.library.math.sin
import com.syvavel.weather.library.text.dpToPx
import kotlin.math.atan

class SunPathDrawable : AnimatorDrawable() {
    /**
     * Target fraction along the arc; it also scales the animation duration.
     */
    private var progress = 0f
    /**
     * Stays 0 until a bounds change with a height above 20 dp, so setProgress uses it to tell
     * whether the lateinit shapes exist yet.
     */
    private var offset = 0f
    private lateinit var solid: PathShape
    private lateinit var gradient: PathShape
    private lateinit var yFrames: FloatInterpolator.Interpolation
    private lateinit var xFrames: FloatInterpolator.Interpolation
    private lateinit var sun: Sun
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val xp = scene.width.toFloat() / scene.scale - 60
        offset = (scene.height - 20.dpToPx()) / scene.scale
        // The angle whose tangent is offset over one fifth of the usable width; with xp = 300 and
        // offset = 120 the tangent is 2, about 63.4 degrees.
        val rad = atan(offset.toDouble() / (xp / 5f))

        val sin = sin(rad)
        val cos = cos(rad)

        // With the formula below, yp reduces to part times tan(rad), which is 2.5 times offset, so
        // offset 120 puts the control point 300 above the ends.
        val part =  xp / 2
        // control point height so the curve's tangent at both ends matches the computed angle
        val yp = (1 / cos - cos) * (part / sin)
        // Copies the children to a list before removing them, so repeated bounds changes never
        // stack shapes.
        scene.children.toList().forEach { it.removeFromParent() }
        val mainPath = ShapeFactory.pathShape {
            replaceCommands(
                ShapeFactory.moveTo(-part, offset / 2),
                ShapeFactory.curveTo(
                    ShapeFactory.point(0f, offset / 2 - yp),
                    ShapeFactory.point(part, offset / 2)
                )
            )
            parent = scene
            color = Colors.white.color
            setPathEffect(DashPathEffect(floatArrayOf(20f, 10f), 0f))
            strokeWidth = 1.dpToPx() / scene.scale
            isClosed = false
        }
        // Starts with an empty segment; animate lengthens it.
        solid = ShapeFactory.addPathShape(
            mainPath
        ) {
            setPathEffect(null)
            segment = Segment(0f, 0f)
            shadow = ShadowLayer(1.dpToPx() * 1.2f / scene.scale, 0f, 0f, Colors.shader.color)
        }
        gradient = ShapeFactory.addPathShape(mainPath) {
            setPathEffect(null)
            // The fill fades to transparent at offset times (1 - cos), about 66 for offset 120 and
            // cos 0.447.
            setShader(
                LinearGradient(
                    0f,
                    0f, 0f, offset * (1 - cos), "#40ffffff".color(), 0,
                    Shader.TileMode.CLAMP
                )
            )
            isClosed = true
            strokeWidth = 0f
            segment = Segment(0f, 0f)
        }
        // Zero-length strokes 8 wide draw dots at both ends of the arc.
        ShapeFactory.pathShape {
            replaceCommands(
                ShapeFactory.moveTo(-part, offset / 2),
                ShapeFactory.lineTo(-part, offset / 2),
            )
            strokeWidth = 8f
            color = Colors.white.color
            parent = scene
        }
        ShapeFactory.pathShape {
            replaceCommands(
                ShapeFactory.moveTo(part, offset / 2),
                ShapeFactory.lineTo(part, offset / 2),
            )
            strokeWidth = 8f
            color = Colors.white.color
            parent = scene
        }

        // These must exist before the sun is placed and before animate reads them.
        val keyframes = PathInterpolator(scene.toPath(mainPath))
        xFrames = keyframes.xInterpolator()
        yFrames = keyframes.yInterpolator()
        sun = ShapeFactory.setUp(Sun(20f)) {
            parent = scene
            editTranslation {
                x = xFrames.interpolate(0f)
                y = yFrames.interpolate(0f)
                z = 8f
            }
        }
        // Builds an animator only when none exists, so one already set up by setProgress is kept.
        if(animatorSet == null){
            animate(progress)
        }
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        if (offset > 0) {
            val wasAnimating = isAnimating()
            // Rebuilds the animator so the new target and duration apply, and restarts it only if
            // the old one was running.
            releaseAnimator()
            animate(progress)
            if(wasAnimating){
                start()
            }
        }
    }

    /** The details are shown: the arc grows to the sun's place. */
    fun applyFoldedState() = start()

    /** The details are hidden: the arc goes back to its start. */
    fun applyNormalState() = reset()

    private fun animate(progress: Float) {
        sun.playAnimation(this).withAnimator {
            // For example, progress 0.5 gives 1000 ms.
            duration = (2000 * progress).toLong()
            // Read once when the animator is built, so a new run continues from where the solid
            // arc stopped.
            var from: Float = solid.segment?.end ?: 0f
            addResetCallback {
                from = 0f
                solid.segment = Segment(0f, 0f)
                gradient.segment = Segment(0f, 0f)
                sun.editTranslation {
                    x = xFrames.interpolate(0f)
                    y = yFrames.interpolate(0f)
                }
            }
            onUpdate {
                // Maps animator fraction into [from, progress]; with from = 0.2, progress = 0.8 and
                // it = 0.5, value is 0.5.
                val value = it * (progress - from) + from
                solid.setSegmentRange(0f, value)
                // Adds a line down to the baseline under the sun, so the fill ends at the sun's
                // position.
                gradient.setSegmentRange(0f, value) { lineTo(xFrames.interpolate(value), offset / 2) }
                sun.editTranslation {
                    x = xFrames.interpolate(value)
                    y = yFrames.interpolate(value)
                }
            }
        }
    }
}
