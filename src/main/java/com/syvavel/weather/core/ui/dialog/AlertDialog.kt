/*
 * Builds a modal dialog with the AlertDialogStyle theme from a fixed layout, with an optional
 * title, a message or custom view, and up to two buttons. The Builder's setters only store values.
 * create() then inflates the layout, fills in or hides each part, and wires the buttons so that
 * each one calls its listener and then dismisses. Finally it measures the content and caps the
 * window height at 80% of the display height.
 */
package com.syvavel.weather.core.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.syvavel.weather.R

/**
 * The dialog class only applies the style. All of its content comes from Builder.create().
 */
class AlertDialog(context: Context) :
    Dialog(context, R.style.AlertDialogStyle) {

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var confirmText: CharSequence? = null
        private var cancelText: CharSequence? = null
        private var customView: View? = null
        private var confirmListener: DialogInterface.OnClickListener? = null
        private var cancelListener: DialogInterface.OnClickListener? = null
        private var cancelable: Boolean = true
        /**
         * Assigned only inside create(), so reading it before create() has run throws, as a
         * lateinit property does.
         */
        private lateinit var dialog: AlertDialog

        fun setTitle(title: CharSequence) = apply { this.title = title }
        fun setMessage(message: CharSequence) = apply { this.message = message }
        fun setConfirmButton(
            confirmText: CharSequence,
            listener: DialogInterface.OnClickListener
        ) =
            apply {
                this.confirmText = confirmText
                this.confirmListener = listener
            }

        fun setCancelButton(
            cancelText: CharSequence,
            listener: DialogInterface.OnClickListener
        ) =
            apply {
                this.cancelText = cancelText
                this.cancelListener = listener
            }

        /**
         * Each call inflates a fresh view and builds a new dialog, so calling create() twice gives
         * two separate dialogs, and the dialog field keeps only the latest one.
         */
        fun create(): AlertDialog {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null)
            val dialog = AlertDialog(context)
            this.dialog = dialog
            dialog.setCancelable(cancelable)

            val titleView = view.findViewById<TextView>(R.id.title)
            val messageView = view.findViewById<TextView>(R.id.message)
            val cancelButton = view.findViewById<Button>(R.id.cancel)
            val confirmButton = view.findViewById<Button>(R.id.confirm)
            val buttonDivider = view.findViewById<View>(R.id.buttonDivider)

            // TextUtils.isEmpty treats both null and "" as empty, so the title row shows only for
            // non-empty text.
            if (TextUtils.isEmpty(title)) {
                titleView.visibility = View.GONE
            } else {
                titleView.text = title
            }

            // removeAllViews clears everything the layout put inside messageLayout before
            // customView is added at full width.
            if (customView != null) {
                val messageLayout = view.findViewById<ViewGroup>(R.id.messageLayout)
                messageLayout.removeAllViews()
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                messageLayout.addView(customView, layoutParams)
            } else {
                messageView.text = message
            }

            // The divider is hidden whenever fewer than two button texts are set. If neither text
            // is set, only the cancel button and the divider are hidden, and the confirm button
            // keeps its layout text and has no click listener.
            if (confirmText == null && cancelText == null) {
                cancelButton.visibility = View.GONE
                buttonDivider.visibility = View.GONE
            } else if (confirmText != null && cancelText == null) {
                cancelButton.visibility = View.GONE
                buttonDivider.visibility = View.GONE
            } else if (confirmText == null && cancelText != null) {
                confirmButton.visibility = View.GONE
                buttonDivider.visibility = View.GONE
            }

            if (confirmText != null) {
                confirmButton.text = confirmText
                // The listener runs before dismiss(), so it sees the dialog still showing. The
                // dialog is dismissed even when no listener was given.
                confirmButton.setOnClickListener {
                    confirmListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    dialog.dismiss()
                }
            }
            if (cancelText != null) {
                cancelButton.text = cancelText
                cancelButton.setOnClickListener {
                    cancelListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                    dialog.dismiss()
                }
            }

            // Measured as wide as the screen at most and as tall as its content.
            view.measure(View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // This is the content's natural height when it is laid out no wider than the screen.
            val visibleHeight = view.measuredHeight

            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(metrics)
            // For example, a 2000 px tall display gives maxHeight 1600.
            val maxHeight = (metrics.heightPixels * 0.8).toInt()

            val contentLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Content measured at 1700 px on that display is fixed at 1600. Content measured at
            // 900 px keeps WRAP_CONTENT.
            if (visibleHeight >= maxHeight) contentLayoutParams.height = maxHeight

            dialog.setContentView(view, contentLayoutParams)
            return dialog
        }
    }
}
