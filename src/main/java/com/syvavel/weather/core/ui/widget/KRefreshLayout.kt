/*
 * Touch events flow from onInterceptTouchEvent, which decides when to take over a downward drag,
 * into onTouchEvent, which turns finger travel into an offset through moveTo. On lift, release
 * chooses between refreshing and rolling back, and animateTo drives offset through a single
 * ValueAnimator. moveTo is the one place that shifts the content and reports offset, fraction and
 * refreshing to both the header and the scroll listener. setHeader must be called first, because
 * canPull, touch handling, startRefresh and refreshComplete all do nothing while refreshHeader is
 * null.
 */
package com.syvavel.weather.core.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * Pull to refresh: a downward drag on content that cannot scroll up moves the content down. Let
 * go past the header's height, it refreshes and calls the refresh listener; short of it, the
 * content rolls back.
 */
class KRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private var header: View? = null
    private var refreshHeader: RefreshHeader? = null
    private var refreshListener: (() -> Unit)? = null
    private var scrollListener: ((KRefreshLayout, Int, Float, Boolean) -> Unit)? = null

    /**
     * Smallest downward travel, in pixels, before a move counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false
    /**
     * True once onPulling has fired for this drag; cleared below the header height so crossing it
     * again fires it again.
     */
    private var pulled = false
    private var refreshing = false
    /**
     * Current downward shift of the content in pixels; release compares it with the header height
     * and animateTo starts from it.
     */
    private var offset = 0
    private var animator: ValueAnimator? = null

    fun <T> setHeader(header: T, block: MarginLayoutParams.() -> Unit) where T : View, T : RefreshHeader {
        // The old header is removed and the new one is detached from any former parent, because
        // addView rejects a child that already has a parent.
        this.header?.let { removeView(it) }
        (header.parent as? ViewGroup)?.removeView(header)
        this.header = header
        refreshHeader = header
        addView(header, MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply(block))
    }

    fun setKRefreshListener(listener: () -> Unit) {
        refreshListener = listener
    }

    fun setKScrollListener(listener: (layout: KRefreshLayout, offset: Int, fraction: Float, refreshing: Boolean) -> Unit) {
        scrollListener = listener
    }

    /**
     * Shows the refreshing state without calling the refresh listener.
     */
    fun startRefresh() {
        val header = refreshHeader ?: return
        if (refreshing) return
        refreshing = true
        header.onRefreshing(this)
        animateTo(header.getHeaderHeight(), header.getRefreshDuration())
    }

    fun refreshComplete(success: Boolean) {
        val header = refreshHeader ?: return
        if (!refreshing) return
        header.onRefreshComplete(this, success)
        // The result stays on screen for the refresh duration, then the content rolls back.
        postDelayed(rollBack, header.getRefreshDuration())
    }

    /**
     * refreshing is cleared before the rollback, so moveTo reports false while the content returns
     * and canPull accepts a new drag.
     */
    private val rollBack = Runnable {
        refreshing = false
        animateTo(0, refreshHeader?.getRollbackDuration() ?: 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            // Takes over only a move that passes the slop downward while content is at its top;
            // returning true sends the rest of the gesture to onTouchEvent.
            MotionEvent.ACTION_MOVE -> if (!dragging && canPull() && ev.y - downY > touchSlop) {
                dragging = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val header = refreshHeader ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                // Reached when no child took the down event; the gesture is claimed only if a pull
                // is possible.
                return canPull()
            }
            MotionEvent.ACTION_MOVE -> {
                // Touches can arrive here without interception, so the slop check is repeated.
                if (!dragging && canPull() && event.y - downY > touchSlop) dragging = true
                if (dragging) {
                    // Clamped to the header's limit: with max drag 200, a 250px move gives 200,
                    // and moving above downY gives 0.
                    val distance = (event.y - downY).toInt().coerceIn(0, header.getMaxDragHeight())
                    moveTo(distance)
                    if (!pulled && distance >= header.getHeaderHeight()) {
                        pulled = true
                        header.onPulling(this)
                    } else if (distance < header.getHeaderHeight()) {
                        pulled = false
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) release(header)
                dragging = false
            }
        }
        return true
    }

    private fun release(header: RefreshHeader) {
        pulled = false
        // With header height 100, release at 120 animates to 100 and refreshes; release at 80
        // rolls back to 0.
        if (offset >= header.getHeaderHeight()) {
            refreshing = true
            header.onReleased(this)
            header.onRefreshing(this)
            animateTo(header.getHeaderHeight(), header.getRefreshDuration())
            refreshListener?.invoke()
        } else {
            animateTo(0, header.getRollbackDuration())
        }
    }

    private fun canPull(): Boolean {
        if (refreshing || refreshHeader == null) return false
        // Content is the first child that is not the header; with no such child, a pull is
        // allowed.
        val content = (0 until childCount).map { getChildAt(it) }.firstOrNull { it != header }
        return content?.canScrollVertically(-1) != true
    }

    private fun animateTo(target: Int, duration: Long) {
        // Cancelling first keeps one animator driving offset; the next one starts from wherever
        // the last stopped.
        animator?.cancel()
        animator = ValueAnimator.ofInt(offset, target).apply {
            this.duration = duration
            addUpdateListener { moveTo(it.animatedValue as Int) }
            start()
        }
    }

    /**
     * Drops the pending rollback and the animation so nothing moves views after detach.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(rollBack)
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun moveTo(value: Int) {
        offset = value
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Only non-header children move; the header stays where onLayout put it.
            if (child != header) child.translationY = value.toFloat()
        }
        val height = refreshHeader?.getHeaderHeight() ?: 0
        // Header height 100 and offset 150 give 1.5, so the fraction can pass 1; a zero height
        // gives 0 instead of dividing.
        val fraction = if (height > 0) value / height.toFloat() else 0f
        refreshHeader?.onMove(this, value, fraction, refreshing)
        scrollListener?.invoke(this, value, fraction, refreshing)
    }

    /**
     * Each child is measured against the full specs with its margins; this view's own size comes
     * from the specs alone.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams
            val left = paddingLeft + lp.leftMargin
            val top = paddingTop + lp.topMargin
            // Every child is placed at the top-left inside padding and margins, so children
            // overlap.
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    override fun generateDefaultLayoutParams() =
        MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?) = MarginLayoutParams(p)

    /**
     * onLayout casts each child's params to MarginLayoutParams, which this check guarantees.
     */
    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams
}
