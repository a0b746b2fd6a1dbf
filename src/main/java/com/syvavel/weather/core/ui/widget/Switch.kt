/*
 * Two-label toggle: a horizontal row with an on label and an off label, each on its own
 * background. The label for the current Status is drawn in opaque white and the other is dimmed.
 * Clicking flips the status through setStatus, which also copies the active label's text into
 * value, and then notifies the registered listener. setValue maps a label text back to a Status.
 */
package com.syvavel.weather.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.syvavel.weather.R
import com.syvavel.weather.library.text.dpToPx
import com.syvavel.weather.library.math.toColour
import com.syvavel.weather.util.setThrottledClickListener

/**
 * 设置开关面板
 */
class Switch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    enum class Status {
        ON,
        OFF
    }

    /**
     * Always assigned by the setStatus call in init, so it holds the active label text from
     * construction on.
     */
    private lateinit var value: String
    private var onChangeListener: ((Switch) -> Unit)? = null

    /**
     * 选中状态的标签
     */
    private val onView: TextView = TextView(context)

    /**
     * 未选中状态的标签
     */
    private val offView: TextView = TextView(context)

    private var status = Status.ON

    init {
        addView(onView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        onView.setPadding(8.dpToPx, 0, 8.dpToPx, 0)
        onView.background = context.getDrawable(R.drawable.bg_switch_on)

        addView(offView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        offView.setPadding(8.dpToPx, 0, 8.dpToPx, 0)
        offView.background = context.getDrawable(R.drawable.bg_switch_off)

        // The listener runs after the status has flipped, so getStatus and getValue already report
        // the new state.
        setThrottledClickListener {
            if (status == Status.OFF) {
                setStatus(Status.ON)
            } else {
                setStatus(Status.OFF)
            }

            onChangeListener?.invoke(this@Switch)
        }

        val typedArray = context.obtainStyledAttributes(attrs, com.syvavel.weather.R.styleable.Switch)

        onView.text = typedArray.getText(R.styleable.Switch_labelOn)
        offView.text = typedArray.getText(R.styleable.Switch_labelOff)

        typedArray.recycle()

        // Forces the ON styling at creation. The labels are read from attributes first, so value
        // picks up the on text.
        status = Status.ON
        setStatus(status)
    }

    fun getValue(): String = value

    fun getStatus(): Status {
        return status
    }

    fun setStatus(newStatus: Status) {
        status = newStatus
        if (status == Status.ON) {
            offView.setTextColor(dimColor.toColorInt())
            // 255 * 0.3 truncates to 76, the same alpha as dimColor, so the inactive background
            // fades like its text.
            offView.background.setAlpha((255 * 0.3).toInt())

            onView.setTextColor(whiteColor.toColorInt())
            onView.background.setAlpha(255)

            value = onView.text.toString()
        } else {
            onView.setTextColor(dimColor.toColorInt())
            onView.background.setAlpha((255 * 0.3).toInt())

            offView.setTextColor(whiteColor.toColorInt())
            offView.background.setAlpha(255)

            value = offView.text.toString()
        }
    }

    fun setValue(text: String) {
        // Any text that does not match the off label, including the on label or an unknown string,
        // selects ON.
        setStatus(if (text == offView.text) Status.OFF else Status.ON)
    }

    fun onChangeListener(listener: (Switch) -> Unit): Switch {
        onChangeListener = listener
        return this
    }

    companion object {
        private val whiteColor = "#fff".toColour()

        private val dimColor = whiteColor.copy().also {
            it.alpha = 76
        }
    }
}
