package com.syvavel.weather.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import com.syvavel.weather.core.support.KeyboardHider

/**
 * EditText that reports the back key while the keyboard is shown and can hide its keyboard.
 */
class ExtendedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var onBackKeyListener: (() -> Boolean)? = null

    /**
     * The listener returns true when it consumed the back key.
     */
    fun setOnBackKeyListener(listener: () -> Boolean) {
        onBackKeyListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
            && onBackKeyListener?.invoke() == true
        ) return true
        return super.onKeyPreIme(keyCode, event)
    }

    fun hideKeyboard() {
        windowToken?.let { KeyboardHider.hideSoftInput(context, it) }
    }

    fun clearInput() {
        text?.clear()
    }

    fun hideInput() {
        hideKeyboard()
        clearFocus()
    }
}
