/*
 * SpringEdgeEffectFactory gives a RecyclerView spring edge effects for its top and bottom edges.
 * Their pulls set dampedShift through setDampedScrollShift, which invalidates; drawChild then
 * shifts and clips only children whose ids were registered. On release or fling, springAnimation
 * drives dampedShift back to 0 through dampedShiftProperty.
 */
package com.syvavel.weather.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.EdgeEffect
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import androidx.annotation.IdRes
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Overscrolling a list made with [createEdgeEffectFactory] shifts the spring target children and
 * springs them back on release, clipped above the clip top.
 */
class SpringRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Ids of children that drawChild shifts; any other child draws unchanged.
     */
    private val springTargets = mutableSetOf<Int>()
    private var clipTop = 0
    private var dampedShift = 0f
    /**
     * Rests at 0; a damping ratio of 0.5 lets the shift overshoot before it settles.
     */
    private val springAnimation = SpringAnimation(this, dampedShiftProperty, 0f).apply {
        spring = SpringForce(0f).setStiffness(850f).setDampingRatio(0.5f)
    }

    fun setSpringTarget(@IdRes id: Int) {
        springTargets.add(id)
    }

    fun attachScrollable(@IdRes id: Int) = setSpringTarget(id)

    fun setCanvasClipTopForOverscroll(top: Int) {
        clipTop = top
    }

    fun createEdgeEffectFactory(): RecyclerView.EdgeEffectFactory = SpringEdgeEffectFactory()

    fun edgeEffectFactory() = createEdgeEffectFactory()

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        if (dampedShift == 0f || child.id !in springTargets) {
            return super.drawChild(canvas, child, drawingTime)
        }
        val save = canvas.save()
        // Nothing shifted is drawn above clipTop.
        canvas.clipRect(0, clipTop, width, height)
        canvas.translate(0f, dampedShift)
        val result = super.drawChild(canvas, child, drawingTime)
        canvas.restoreToCount(save)
        return result
    }

    private fun setDampedScrollShift(shift: Float) {
        // Skips invalidate when the shift has not changed.
        if (shift != dampedShift) {
            dampedShift = shift
            invalidate()
        }
    }

    private fun springTo(velocity: Float) {
        springAnimation.setStartVelocity(velocity).setStartValue(dampedShift)
        springAnimation.start()
    }

    private inner class SpringEdgeEffectFactory : RecyclerView.EdgeEffectFactory() {
        /**
         * Left and right edges keep the default effect.
         */
        override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect = when (direction) {
            DIRECTION_TOP -> SpringEdgeEffect(view, 0.3f)
            DIRECTION_BOTTOM -> SpringEdgeEffect(view, -0.3f)
            else -> super.createEdgeEffect(view, direction)
        }
    }

    /**
     * Pulling the top edge shifts down, the bottom edge up; no glow is drawn.
     */
    private inner class SpringEdgeEffect(
        private val view: RecyclerView,
        private val pullStrength: Float
    ) : EdgeEffect(view.context) {

        private var pullOffset = 0f

        override fun onPull(deltaDistance: Float) = onPull(deltaDistance, 0.5f)

        override fun onPull(deltaDistance: Float, displacement: Float) {
            // With a pull of 0.1 on the top edge, pullOffset grows by 0.01, and a 1000px list
            // shifts 10px. The absolute value means only pullStrength's sign sets the direction.
            pullOffset += abs(deltaDistance) * (pullStrength / 3)
            setDampedScrollShift(pullOffset * view.height)
        }

        override fun onAbsorb(velocity: Int) {
            // A 1000 px/s fling on the top edge starts the spring at 300.
            springTo(velocity * pullStrength)
        }

        override fun onRelease() {
            pullOffset = 0f
            springTo(0f)
        }

        /**
         * Returning false draws no glow and asks for no redraw.
         */
        override fun draw(canvas: Canvas): Boolean = false
    }

    companion object {
        private val dampedShiftProperty: FloatPropertyCompat<SpringRelativeLayout> =
            object : FloatPropertyCompat<SpringRelativeLayout>("value") {
                override fun getValue(`object`: SpringRelativeLayout): Float = `object`.dampedShift

                override fun setValue(`object`: SpringRelativeLayout, value: Float) {
                    `object`.setDampedScrollShift(value)
                }
            }
    }
}
