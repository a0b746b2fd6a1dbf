/*
 * Checks the release threshold of KRefreshLayout: each pull builds a fresh layout with a stub
 * header 100 px tall, lays it out at 1080x1920, sends a down, two moves and an up, and counts
 * refresh listener calls. Dragging 150 px gives one refresh and 60 px gives none.
 */
package com.syvavel.weather.core.ui.widget

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KRefreshLayoutTest {

    /**
     * Only the heights matter to these tests; every callback is empty.
     */
    private class Header(context: Context) : View(context), RefreshHeader {
        override fun getRefreshDuration() = 100L
        override fun getRollbackDuration() = 100L
        override fun getHeaderHeight() = 100
        override fun getMaxDragHeight() = 300
        override fun onPulling(refreshLayout: KRefreshLayout) {}
        override fun onReleased(refreshLayout: KRefreshLayout) {}
        override fun onRefreshing(refreshLayout: KRefreshLayout) {}
        override fun onRefreshComplete(refreshLayout: KRefreshLayout, success: Boolean) {}
        override fun onMove(refreshLayout: KRefreshLayout, offset: Int, fraction: Float, refreshing: Boolean) {}
    }

    /** Drags the list down by [distance] px and lets go; returns how often the listener ran. */
    private fun pull(distance: Float): Int {
        val context = RuntimeEnvironment.getApplication()
        val layout = KRefreshLayout(context)
        // A clickable content view takes the down event, as the list does, so the layout must
        // intercept the drag.
        layout.addView(View(context).apply { isClickable = true })
        layout.setHeader(Header(context)) { height = 100 }
        var refreshes = 0
        layout.setKRefreshListener { refreshes++ }
        // The layout is measured and laid out before any touch so its children have bounds to
        // receive events.
        layout.measure(
            MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY)
        )
        layout.layout(0, 0, 1080, 1920)

        val slop = ViewConfiguration.get(context).scaledTouchSlop
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) =
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 500f, y, 0))
        send(MotionEvent.ACTION_DOWN, 100f)
        // The first move just passes touch slop so the layout starts a drag; the second jumps to
        // the full distance.
        send(MotionEvent.ACTION_MOVE, 100f + slop + 1)
        send(MotionEvent.ACTION_MOVE, 100f + distance)
        // The count is read right after the up event, without running the main looper.
        send(MotionEvent.ACTION_UP, 100f + distance)
        return refreshes
    }

    @Test
    fun pullPastHeaderHeightRefreshes() {
        // 150 px of travel exceeds the 100 px header height.
        assertEquals(1, pull(150f))
    }

    @Test
    fun pullShortOfHeaderHeightDoesNotRefresh() {
        assertEquals(0, pull(60f))
    }
}
