/*
 * A PopupWindow whose whole content is one ImageView: setImage sets its picture and show drops it
 * below the anchor.
 */
package com.privovio.chipk.screen.loginreward.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.annotation.DrawableRes

/** The check-in reminder bubble under the main page's top-left button; a tap closes it. */
class RewardRemindPopupView(context: Context) : PopupWindow(
    ImageView(context),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
) {
    init {
        contentView.setOnClickListener { dismiss() }
    }

    /**
     * The cast holds because the constructor gave the popup an ImageView as its content.
     */
    fun setImage(@DrawableRes drawableId: Int) {
        (contentView as ImageView).setImageResource(drawableId)
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
    }
}
