/*
 * Key-value storage contract shared by fragments and SharedPreferences wrappers.
 */
package com.syvavel.weather.core.base

/**
 * 持久化存储支持
 * @see PrefsStore
 */
interface PreferenceStore {

    fun put(key: String, value: Any)

    fun <T : Any> get(key: String, default: T): T
}
