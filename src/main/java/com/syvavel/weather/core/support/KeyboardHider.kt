/*
 * Hides the soft keyboard by posting a message to a handler that runs on a background
 * HandlerThread. The thread is created and started lazily, at foreground priority, the first time
 * a handler is needed. One handler, built from the first caller's application context, is then
 * kept and reused for every later call. hideSoftInput wraps the window token in a message whose
 * code the callback checks before it calls InputMethodManager.
 */
package com.syvavel.weather.core.support

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.view.inputmethod.InputMethodManager

object KeyboardHider {

    private class HideKeyboardCallback
    (context: Context) : Handler.Callback {

        private val inputMethodManager =
            context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        override fun handleMessage(message: Message): Boolean {
            // Returning false for any other code lets the Handler fall back to its own
            // handleMessage.
            if (message.what != HIDE_KEYBOARD) return false

            val token = message.obj as IBinder
            inputMethodManager.hideSoftInputFromWindow(token, 0)
            return true
        }

        companion object {
            const val HIDE_KEYBOARD = 1
        }
    }

    private val handlerThreadLazy = lazy({
        val handlerThread = HandlerThread("UiThreadHelper", Process.THREAD_PRIORITY_FOREGROUND)
        handlerThread.start()
        handlerThread
    })

    /**
     * Reading this property starts the thread, and that first happens when looper is read inside
     * getHandler.
     */
    private val handlerThread by handlerThreadLazy

    private val looper: Looper
        get() = handlerThread.looper

    private var handler: Handler? = null

    private fun getHandler(context: Context): Handler {
        if (handler == null) {
            val applicationContext = context.applicationContext
            val callback = HideKeyboardCallback(applicationContext)
            handler = Handler(looper, callback)
        }
        return handler!!
    }

    /**
     * Runs the hide on the background looper, not the caller's thread. The code must equal
     * HIDE_KEYBOARD, or the message is ignored.
     */
    fun hideSoftInput(context: Context, token: IBinder) {
        Message
            .obtain(
                getHandler(context),
                HideKeyboardCallback.HIDE_KEYBOARD,
                token
            )
            .sendToTarget()
    }

}
