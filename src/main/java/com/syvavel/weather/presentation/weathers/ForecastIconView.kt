package com.syvavel.weather.presentation.weathers

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Root of a forecast row (fragment_weathers_item_forecast); plays or stops the row's icon.
 */
class ForecastIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun playAnimation() = ForecastIconStart(this)

    fun stopAnimation() = ForecastIconStop(this)
}
