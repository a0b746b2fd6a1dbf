/*
 * Pull-to-refresh header laid out as a spinner followed by a status line. It starts fully
 * transparent and, through onMove, fades in with the drag fraction, turning opaque while
 * refreshing. onRefreshing starts the spinner, and onRefreshComplete hands it a success or failure
 * transition while the text changes; each is wrapped in a bounds transition. Both durations are
 * the same 1000 ms, and the header height is whatever height the view is laid out at.
 */
package com.syvavel.weather.core.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.fonts.FontStyle
import android.os.Build
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.syvavel.weather.R
import com.syvavel.weather.core.extension.fade
import com.syvavel.weather.core.ui.spinner.SpinnerDrawable
import com.syvavel.weather.library.math.clampFloat
import com.syvavel.weather.library.text.dpToPx

class RefreshHeaderView(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {
    private val spinner = SpinnerDrawable()
    private val imageView = DynamicImageView(context).apply {
        setImageDrawable(spinner)
    }
    private val statusText = TextView(context)

    private val duration = 1000L
    /**
     * ChangeBounds animates the row as it lays out again when the status text changes width.
     */
    private val transitions = TransitionSet()
        .addTransition(ChangeBounds())

    private val refreshingText: String
    private val releaseText: String
    private val successText: String
    private val failureText: String

    init {
        fade(0f)
        refreshingText = context.getString(R.string.msg_refreshing)
        releaseText = context.getString(R.string.msg_release_to_refresh)
        successText = context.getString(R.string.msg_refresh_success)
        failureText = context.getString(R.string.msg_refresh_failed)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(imageView)
        statusText.apply {
            // This Typeface.create overload and FontStyle exist only from API 28; older devices
            // keep the default face.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 300 = light font weight
                typeface =
                    Typeface.create(Typeface.DEFAULT, FontStyle.FONT_WEIGHT_LIGHT, false)
            }
            textSize = 12f
            setTextColor(context.getColor(R.color.colorTextSecondary))
        }
        val layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Leaves a 5dp gap between the spinner and the text.
        layoutParams.leftMargin = 5.dpToPx
        addView(statusText, layoutParams)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        imageView.layoutParams.apply {
            // Keeps the spinner square, sized to the header height.
            width = h
            height = h
        }
    }

    override fun getRefreshDuration(): Long = duration

    override fun getRollbackDuration(): Long = duration

    override fun getHeaderHeight(): Int = height

    /**
     * Drag is capped at twice the header height: a 60px header allows 120px.
     */
    override fun getMaxDragHeight(): Int = height * 2

    override fun onPulling(refreshLayout: KRefreshLayout) {
        statusText.text = releaseText
    }

    override fun onReleased(refreshLayout: KRefreshLayout) {
        statusText.text = releaseText
    }

    override fun onRefreshing(refreshLayout: KRefreshLayout) {
        // Must come before the text change so that the resulting layout change is captured and
        // animated.
        TransitionManager.beginDelayedTransition(this, transitions)
        spinner.start()
        statusText.text = refreshingText
    }

    override fun onRefreshComplete(refreshLayout: KRefreshLayout, success: Boolean) {
        TransitionManager.beginDelayedTransition(this, transitions)
        // Uses the same duration reported by getRefreshDuration and getRollbackDuration.
        spinner.startTransition(success = success, duration = duration)
        statusText.text = if (success) successText else failureText
    }

    override fun onMove(
        refreshLayout: KRefreshLayout,
        offset: Int,
        fraction: Float,
        refreshing: Boolean
    ) {
        if (refreshing) {
            fade(1f)
        } else {
            // The fraction is clamped for use as an opacity, so a drag past full height, for
            // example 1.4, stays at 1.
            fade(clampFloat(fraction, 0f, 1f))
            // At fraction 0 the header is fully hidden, so the spinner is reset for the next pull.
            if (fraction == 0f) {
                spinner.reset()
            }
        }
    }
}
