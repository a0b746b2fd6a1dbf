/*
 * Five stateless status values; being objects, they compare by identity.
 */
package com.syvavel.weather.core.state

/**
 * 用来通知状态变化
 */
sealed class Result {
    object Idle: Result()
    object Loading : Result()
    object Empty: Result()
    object Failure : Result()
    object Success : Result()
}
