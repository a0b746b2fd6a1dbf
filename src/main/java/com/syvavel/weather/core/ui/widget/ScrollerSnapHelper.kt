/*
 * PagerSnapHelper that measures fling distance with a linear Scroller and declines backward flings
 * while the list is already on the first item.
 */
package com.syvavel.weather.core.ui.widget

import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.util.getCurrentItemPosition

class ScrollerSnapHelper : PagerSnapHelper() {

    private var recyclerView: RecyclerView? = null
    /**
     * Lazy so it is built only after attachToRecyclerView has stored the view; using it earlier
     * would throw on the !!.
     */
    private val scroller by lazy { Scroller(recyclerView!!.context, LinearInterpolator()) }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        recyclerView?.apply {
            val targetSnapPos = findTargetSnapPosition(layoutManager, velocityX, velocityY)
            val velocityThreshold = -minFlingVelocity
            // Returning false leaves a backward fling at position 0 unhandled by the snap helper,
            // so it is not turned into a snap.
            if ((velocityX < velocityThreshold || velocityY < velocityThreshold) &&
                targetSnapPos == 0 && getCurrentItemPosition() == 0
            ) return false
        }
        return super.onFling(velocityX, velocityY)
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        // Unbounded limits make the result depend only on the velocity.
        scroller.fling(
            0,
            0,
            velocityX,
            velocityY,
            Int.MIN_VALUE,
            Int.MAX_VALUE,
            Int.MIN_VALUE,
            Int.MAX_VALUE
        )
        return intArrayOf(scroller.finalX, scroller.finalY)
    }
}
