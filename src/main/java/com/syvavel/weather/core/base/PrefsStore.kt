/*
 * Key-value store over SharedPreferences that picks the typed getter or setter from the runtime
 * type of the value or default.
 */
package com.syvavel.weather.core.base

import android.content.SharedPreferences

abstract class PrefsStore : PreferenceStore {

    abstract fun getPreferences(): SharedPreferences

    /**
     * 支持下面的类型：
     * * Int, Long, Float, Boolean, String
     */
    override fun put(key: String, value: Any) {
        // Edits are written with apply, asynchronously. An unsupported type throws before apply,
        // so nothing is written.
        with(getPreferences().edit()) {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                else -> throw IllegalArgumentException("Not support this type: ${value.javaClass}")
            }.apply()
        }
    }

    /**
     * 支持下面的类型：
     * * Int, Long, Float, Boolean, String
     */
    override fun <T : Any> get(key: String, default: T): T {
        val value: Any? = with(getPreferences()) {
            // The default's type picks the getter, so a key stored with another type makes
            // SharedPreferences throw ClassCastException. A missing key returns the default.
            when (default) {
                is Boolean -> getBoolean(key, default)
                is Int -> getInt(key, default)
                is Long -> getLong(key, default)
                is Float -> getFloat(key, default)
                is String -> getString(key, default)
                else -> throw IllegalArgumentException("Not support this type: ${default.javaClass}")
            }
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
