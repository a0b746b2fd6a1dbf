/*
 * ViewPager that shows overscroll as a sideways shift of the page content instead of the edge
 * glow. Two StretchEdgeEffect instances are put into the pager's edge fields at construction.
 * During a drag they turn pull distance into dampedShift, and on a fling or release they feed
 * velocity into a spring that settles dampedShift back at 0. drawChild applies the current shift
 * to each child, and the adapter is attached, or has its active pages destroyed, as the view
 * enters or leaves a window.
 */
package com.syvavel.weather.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.EdgeEffect
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 页面过度滚动动画
 */
class OverscrollViewPager(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var dampedShift = 0f
    private var activeEdge: StretchEdgeEffect? = null
    /**
     * Animates dampedShift through dampedShiftProperty toward 0; the damping ratio of 0.5 lets it
     * overshoot and bounce before settling.
     */
    private val springAnimation: SpringAnimation

    init {
        springAnimation = SpringAnimation(this, dampedShiftProperty, 0f)
        springAnimation.spring = SpringForce(0f).setStiffness(850f).setDampingRatio(0.5f)

        // 用自定义的拉伸效果替换 ViewPager 中的 EdgeEffect
        val leftField = ViewPager::class.java.getDeclaredField("mLeftEdge")
        leftField.isAccessible = true
        // The positive strength on the left edge shifts content right when pulled, and the
        // negative one on the right edge shifts it left.
        leftField[this] = StretchEdgeEffect(context, 0.3f)

        val rightField = ViewPager::class.java.getDeclaredField("mRightEdge")
        rightField.isAccessible = true
        rightField[this] = StretchEdgeEffect(context, -0.3f)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val adapter = adapter
        if (adapter is RecyclingPagerAdapter<*>) {
            adapter.attachPager(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val adapter = adapter
        if (adapter is RecyclingPagerAdapter<*>) {
            adapter.destroyAll(this)
        }
    }

    /**
     * save and restoreToCount confine the translation to this child, so it does not pile up across
     * siblings.
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        if (dampedShift != 0f) {
            val save = canvas.save()
            canvas.translate(dampedShift, 0f)
            val result = super.drawChild(canvas, child, drawingTime)
            canvas.restoreToCount(save)
            return result
        } else {
            return super.drawChild(canvas, child, drawingTime)
        }
    }

    private fun setDampedScrollShift(dampedShift: Float) {
        // Invalidates only on a real change, since both drags and every spring frame land here.
        if (dampedShift != this.dampedShift) {
            this.dampedShift = dampedShift
            invalidate()
        }
    }

    private fun setActiveEdge(activeEdge: StretchEdgeEffect) {
        // Clears the accumulated pull of the edge being left, so a later pull on that edge starts
        // from zero.
        if (activeEdge != this.activeEdge) {
            if (this.activeEdge != null) {
                this.activeEdge!!.setPullOffset(0f)
            }
            this.activeEdge = activeEdge
        }
    }

    private fun springTo(value: Float) {
        // The argument is a start velocity, not a target; the spring always heads for 0 from the
        // current shift, so springTo(0f) just lets it return.
        springAnimation.setStartVelocity(value).setStartValue(this.dampedShift)
        springAnimation.start()
    }

    /**
     * Inner so its callbacks can reach the pager's spring, width and active-edge state.
     */
    inner class StretchEdgeEffect(
        context: Context,
        private val pullStrength: Float
    ) : EdgeEffect(context) {

        private var pullOffset = 0f

        fun setPullOffset(offset: Float) {
            pullOffset = offset
        }

        /**
         * 滚动到边缘时吸收剩余速度，以弹簧动画回弹。
         *
         * @param velocity 当前速度，单位为像素/秒
         */
        override fun onAbsorb(velocity: Int) {
            springTo(velocity * pullStrength)
        }

        /**
         * 拖动越界时，按累计的拉动距离平移页面内容。
         *
         * @param deltaDistance 自上次调用以来沿内容长度的位移量
         * @param displacement 当前沿第二轴的位置。值0代表左侧或顶部，1代表右侧或底部。
         */
        override fun onPull(deltaDistance: Float, displacement: Float) {
            setActiveEdge(this)
            // Each pull adds a tenth of the absolute deltaDistance, signed by the edge: on a
            // 1000px-wide pager, deltaDistance 0.05 on the left edge adds 0.005, a 5px shift.
            pullOffset += abs(deltaDistance) * (pullStrength / 3)
            setDampedScrollShift(pullOffset * width)
        }

        override fun onRelease() {
            pullOffset = 0f
            springTo(0f)
        }

        /**
         * 不绘制默认的边缘发光效果。
         *
         * @param canvas 要绘制到的画布
         */
        override fun draw(canvas: Canvas): Boolean {
            // Returning false also tells the pager that no further frame is needed for this
            // effect.
            return false
        }
    }

    companion object {
        private val dampedShiftProperty: FloatPropertyCompat<OverscrollViewPager> =
            object : FloatPropertyCompat<OverscrollViewPager>("value") {
                override fun getValue(`object`: OverscrollViewPager): Float {
                    return `object`.dampedShift
                }

                override fun setValue(`object`: OverscrollViewPager, value: Float) {
                    `object`.setDampedScrollShift(value)
                }
            }
    }
}
