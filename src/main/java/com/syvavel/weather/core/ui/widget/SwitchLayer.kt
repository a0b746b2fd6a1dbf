/*
 * A vertical RecyclerView with exactly two items, the supplied content view and an empty spacer,
 * so scrolling between them drives a fold animation. Snap progress becomes fraction, which is
 * position plus progress. fraction moves the content view by fraction times the list height and is
 * passed to scrollListener. When scrolling settles on a fraction equal to a FoldState value, that
 * state is reported. canScrollToFold is called each time the layout manager is asked whether it
 * can scroll vertically, so it can lock folding at runtime.
 */
package com.syvavel.weather.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.weather.util.matchParent

/**
 * 内容层，作用是收缩动画。
 */
class SwitchLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : TouchSlopRecyclerView(context, attrs, defStyleAttr) {

    var fraction = 0f
        private set(value) {
            field = value
        }

    var scrollListener: ScrollListener? = null

    var canScrollToFold: () -> Boolean = { true }

    init {
        val snapHelper = ScrollerSnapHelper()
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return canScrollToFold()
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : SnapScrollListener() {
            override fun onSnapProgress(
                position: Int,
                progress: Float,
                offset: Int
            ) {
                // Example: item 0 with progress 0.5 gives 0.5, and with a height of 1000 px the
                // content is translated 500 px.
                fraction = (position) + progress

                val currentAdapter = adapter
                if (currentAdapter is ContentAdapter) {
                    currentAdapter.contentView.translationY = fraction * height
                }

                scrollListener?.onScroll(fraction)
            }

            override fun onScrollStateChange(state: Int) {
                super.onScrollStateChange(state)

                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // Exact float comparison, so an idle stop at any other fraction reports no
                    // state change.
                    if (fraction == FoldState.Normal.fraction) {
                        scrollListener?.onStateChanged(FoldState.Normal)
                    } else if (fraction == FoldState.Folded.fraction) {
                        scrollListener?.onStateChanged(FoldState.Folded)
                    }
                }
            }

        })
    }

    /**
     * 设置要进行动画的 View，在接收到 [ScrollListener] 的回调时，传入的参数就是滑动的百分比例，需要自行响应动画。
     */
    fun setContentView(view: View) {
        adapter = ContentAdapter(view)
    }

    /**
     * 滚动的回调监听器
     */
    interface ScrollListener {
        fun onScroll(fraction: Float)

        /**
         * 当变为某个状态
         */
        fun onStateChanged(foldState: FoldState)
    }

    class ContentAdapter(val contentView: View) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // View types equal positions, so type 0 wraps the caller's view itself and type 1
            // builds a new empty LinearLayout as the second page.
            return if (viewType == 0) {
                object : RecyclerView.ViewHolder(contentView){}
            } else {
                ContentViewHolder(
                    parent,
                    LinearLayout(parent.context).matchParent()
                )
            }
        }

        override fun getItemCount(): Int {
            // Fixed at two: the content page and the spacer it scrolls toward.
            return 2
        }

        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * Nothing to bind: both items are fixed views created in onCreateViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        }

        class ContentViewHolder(
            private val parent: ViewGroup,
            viewSpace: View
        ) : RecyclerView.ViewHolder(viewSpace)
    }
}
