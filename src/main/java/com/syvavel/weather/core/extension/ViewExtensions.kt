/*
 * Visibility helpers that write only when the state changes; fade treats an alpha of zero or below
 * as hidden.
 */
package com.syvavel.weather.core.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun View.isVisible() = visibility == View.VISIBLE

fun View.makeVisible() {
    if(!this.isVisible()) {
        visibility = View.VISIBLE
    }
}

fun View.makeInvisible() {
    // Switches only from VISIBLE, so a view that is GONE stays GONE.
    if (isVisible()) {
        visibility = View.INVISIBLE
    }
}

fun View.fade(alpha: Float) {
    if(alpha<= 0){
        makeInvisible()
    }else{
        makeVisible()
    }
    this.alpha = alpha
}


fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)
