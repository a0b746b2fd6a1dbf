/*
 * Callback contract for views that accept a window insets rectangle.
 */
package com.syvavel.weather.core.ui.widget

import android.graphics.Rect

interface InsetsListener {
    fun setInsets(insets: Rect)
}
