/*
 * A wrap-content popup holding one text view, which show places as a drop-down under the anchor
 * view.
 */
package com.privovio.chipk.screen.notification

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privovio.chipk.R

/** The "new notifications" hint shown under the bell's unread badge. */
class NotificationPopupWindow(context: Context) : PopupWindow(
    TextView(context).apply {
        text = "您有新的通知"
        /**
         * setPadding takes raw pixels, so the padding looks smaller on denser screens.
         */
        setPadding(24, 12, 24, 12)
        setTextColor(ContextCompat.getColor(context, R.color.start_text))
        setBackgroundColor(ContextCompat.getColor(context, R.color.start_badge))
    },
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
) {
    fun show(anchor: View) {
        // showAsDropDown aligns the popup's top-left corner with the anchor's bottom-left corner.
        showAsDropDown(anchor)
    }
}
