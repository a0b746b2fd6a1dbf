/*
 * Two-state fold flag; fraction gives 0 for Normal and 1 for Folded.
 */
package com.syvavel.weather.core.ui.widget

enum class FoldState(val fraction: Float) {
    Normal(0f),
    Folded(1f);

    fun isNormal(): Boolean = this == Normal
    fun isFolded(): Boolean = this == Folded
}
