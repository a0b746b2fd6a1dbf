/*
 * RecyclerView that intercepts a touch only once the finger has moved past the touch slop, mostly
 * along an axis it can scroll. It records the down point of a tracked pointer and moves that point
 * when another finger goes down or the tracked one lifts. On each move it compares the
 * displacement from that point with touchSlop before letting RecyclerView's own interception
 * decide.
 */
package com.syvavel.weather.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

open class TouchSlopRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var touchSlop: Int = 0
    private var activePointerId = INVALID_POINTER_ID
    private var downX = 0
    private var downY = 0

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    /**
     * Mirrors the slop that RecyclerView itself chose, so both checks use the same threshold.
     */
    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)
        val vc = ViewConfiguration.get(context)
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> touchSlop = vc.scaledTouchSlop
            TOUCH_SLOP_PAGING -> touchSlop = vc.scaledPagingTouchSlop
            else -> touchSlop = vc.scaledTouchSlop
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val action = e.actionMasked
        val actionIndex = e.actionIndex

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Adding 0.5 rounds the coordinate to the nearest pixel instead of truncating it.
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                activePointerId = e.getPointerId(actionIndex)
                downX = (e.getX(actionIndex) + 0.5f).toInt()
                downY = (e.getY(actionIndex) + 0.5f).toInt()
            }
            // When the tracked finger lifts, the one still down takes over tracking.
            MotionEvent.ACTION_POINTER_UP -> {
                if (e.getPointerId(actionIndex) == activePointerId) {
                    // Picks whichever of the first two pointers is not lifting.
                    val newIndex = if (actionIndex == 0) 1 else 0
                    activePointerId = e.getPointerId(newIndex)
                    downX = (e.getX(newIndex) + 0.5f).toInt()
                    downY = (e.getY(newIndex) + 0.5f).toInt()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = e.findPointerIndex(activePointerId)
                // If the tracked pointer is absent from this event, no interception happens.
                if (pointerIndex < 0) return false

                val x = (e.getX(pointerIndex) + 0.5f).toInt()
                val y = (e.getY(pointerIndex) + 0.5f).toInt()
                val lm = layoutManager ?: return super.onInterceptTouchEvent(e)
                // Once a drag is under way, the extra checks are skipped and RecyclerView keeps
                // control.
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(e)
                }
                val dx = x - downX
                val dy = y - downY
                var startScroll = false
                val canScrollHorizontally = lm.canScrollHorizontally()
                val canScrollVertically = lm.canScrollVertically()
                // On a single axis the move must be at least twice the cross motion. With slop 8,
                // dx 20 and dy 15 on a horizontal list, 10 is below 15, so nothing is intercepted.
                // When both axes scroll, passing the slop is enough.
                if (canScrollHorizontally && abs(dx) > touchSlop &&
                    (abs(dx) * 0.5f >= abs(dy) || canScrollVertically)
                ) {
                    startScroll = true
                }
                if (canScrollVertically && abs(dy) > touchSlop &&
                    (abs(dy) * 0.5f >= abs(dx) || canScrollHorizontally)
                ) {
                    startScroll = true
                }
                // This check and RecyclerView's own must both agree before the gesture is taken.
                return startScroll && super.onInterceptTouchEvent(e)
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    companion object {
        private const val INVALID_POINTER_ID = -1
    }
}
