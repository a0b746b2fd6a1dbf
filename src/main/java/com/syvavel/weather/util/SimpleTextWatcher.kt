/*
 * A no-op TextWatcher base. All three interface callbacks already have empty bodies, so subclasses
 * override only the ones they need.
 */
package com.syvavel.weather.util

import android.text.Editable
import android.text.TextWatcher

abstract class SimpleTextWatcher : TextWatcher {
    override fun afterTextChanged(editable: Editable) {

    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }
}
