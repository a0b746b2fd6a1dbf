/*
 * Holds a condition's text, code and temperature. empty() gives blank text and zeros.
 */
package com.syvavel.weather.domain.bean

import com.syvavel.weather.library.text.emptyString

data class ConditionEntity(val text: String, val code:Int, val temperature: Int) {
    companion object {
        fun empty(): ConditionEntity {
            return ConditionEntity(String.emptyString(), 0, 0)
        }
    }
}
