/*
 * Scroll listener that reports, on every scroll, which item the RecyclerView's snap helper is
 * snapping to and how far the snap has progressed. The SnapHelper is found lazily as the view's
 * fling listener and then cached; without one, nothing is reported. A position change fires once
 * for each new snap position. Progress is the remaining distance to the final snap divided by the
 * snap view's size along the scroll axis, delivered as absolute values.
 */
package com.syvavel.weather.core.ui.widget

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

abstract class SnapScrollListener : RecyclerView.OnScrollListener() {
    private var snapHelper: SnapHelper? = null
    private var lastSnapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        var displacement = 0f
        var displacementOffset = 0
        val layoutManager = recyclerView.layoutManager
        var position: Int = RecyclerView.NO_POSITION
        var snapView: View? = null

        // Cached on the first scroll that finds a SnapHelper and never refreshed afterwards.
        if (snapHelper == null) {
            val flingListener = recyclerView.onFlingListener
            if (flingListener is SnapHelper) {
                snapHelper = flingListener
            } else {
                return
            }
        }

        if (layoutManager != null) {
            snapView = snapHelper!!.findSnapView(layoutManager)
            if (snapView != null) {
                position = layoutManager.getPosition(snapView)
            }
        }

        if (position == RecyclerView.NO_POSITION) {
            return
        }

        if (lastSnapPosition != position) {
            lastSnapPosition = position
            onSnapPositionChanged(position)
        }
        val distances =
            snapHelper!!.calculateDistanceToFinalSnap(layoutManager!!, snapView!!)
        distances?.let {
            if (layoutManager.canScrollHorizontally()) {
                displacementOffset = it[0]
                displacement = it[0].toFloat() / snapView.width
            } else {
                displacementOffset = it[1]
                displacement = it[1].toFloat() / snapView.height
            }
        }

        var fraction = 0f
        var offset = 0
        // A positive distance means the snap view still lies ahead of its resting place, so
        // progress is reported for the item before it. With 1000px items and the snap view 300px
        // away, the previous view is -700px away and reports fraction 0.7 and offset 700.
        if (displacement > 0) {
            // 吸附视图尚未滚动到位时，改为计算前一个 item 的进度
            val lastPosition = position - 1
            val lastSnapView = layoutManager.findViewByPosition(lastPosition)
            val lastDistances =
                if (lastSnapView != null) snapHelper!!.calculateDistanceToFinalSnap(
                    layoutManager,
                    lastSnapView
                ) else IntArray(2)
            lastDistances?.let {
                if (layoutManager.canScrollHorizontally()) {
                    offset = it[0]
                    fraction = it[0].toFloat() / snapView.width
                } else {
                    offset = it[1]
                    fraction = it[1].toFloat() / snapView.height
                }
            }
            onSnapProgress(lastPosition, abs(fraction), abs(offset))
        } else {
            onSnapProgress(position, abs(displacement), abs(displacementOffset))
        }
    }

    /**
     * Overrides must call super so that onScrollStateChange keeps firing.
     */
    @CallSuper
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        onScrollStateChange(newState)
    }

    open fun onScrollStateChange(newState: Int) {

    }

    /**
     * 切换item
     */
    open fun onSnapPositionChanged(position: Int) {

    }

    /**
     * 切换item进度
     */
    open fun onSnapProgress(position: Int, fraction: Float, offset: Int) {

    }
}
