/*
 * Names the three states a weather load can be in: refreshing, succeeded or failed.
 */
package com.syvavel.weather.presentation.weathers

enum class LoadState {
    Refreshing,
    Success,
    Failure
}
