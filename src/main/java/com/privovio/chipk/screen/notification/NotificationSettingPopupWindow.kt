/*
 * A wrap-content popup of one text view that closes itself when its text is tapped.
 */
package com.privovio.chipk.screen.notification

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.privovio.chipk.R

/** The one-time hint under the notification page's settings button; a tap closes it. */
class NotificationSettingPopupWindow(context: Context) : PopupWindow(
    TextView(context).apply {
        setText(R.string.notification_setting_hint)
        /**
         * These hex literals exceed Int's range, so Kotlin reads them as Long; toInt keeps their
         * ARGB bits.
         */
        setBackgroundColor(0xFF333333.toInt())
        setTextColor(0xFFFFFFFF.toInt())
        setPadding(24, 16, 24, 16)
    },
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
) {
    init {
        contentView.setOnClickListener { dismiss() }
    }
}
