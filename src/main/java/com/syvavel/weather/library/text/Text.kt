/*
 * Shared helpers: dp-to-pixel conversion from the system display density, and coroutine wrappers
 * that launch on, or switch to, the main and IO dispatchers.
 */
package com.syvavel.weather.library.text

import android.content.res.Resources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun String.Companion.emptyString(): String = ""

/** Density-independent pixels to pixels, rounded. */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Same as the property; at density 1.5, 15 gives 15 × 1.5 + 0.5 = 23.0, so 23 pixels.
 */
fun Int.dpToPx(): Int = dpToPx

/** Starts a coroutine on the main thread that outlives its caller. */
fun launchGlobal(block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.Main, block = block)

suspend fun <T> withIoContext(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.IO, block)

suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main, block)
