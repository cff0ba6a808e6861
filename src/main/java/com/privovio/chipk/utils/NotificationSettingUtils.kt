/*
 * Manages a banner, kept in a ViewStub until needed, that asks to turn on notifications. The init
 * function must run before the stub is inflated, so the layout, the inflated id and the listener
 * are in place. The refresh function inflates the stub the first time notifications are found off.
 * After that the banner takes the stub's place, so later refreshes need the banner view, found by
 * its inflated id.
 */
package com.privovio.chipk.utils

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewStub
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import com.privovio.chipk.R
import module.chipk.FirebaseEvent

/**
 * Prepares the banner that asks to turn on the app's notifications: once inflated it logs
 * [showFirebaseEvent], and a tap logs [clickFirebaseEvent] and opens the app's notification
 * settings.
 */
fun initLayoutEnableSettingNotificationViewStub(
    enableSettingNotificationViewStub: ViewStub,
    showFirebaseEvent: FirebaseEvent,
    clickFirebaseEvent: FirebaseEvent
) {
    enableSettingNotificationViewStub.layoutResource = R.layout.layout_enable_setting_notification
    enableSettingNotificationViewStub.inflatedId = R.id.enable_app_setting_notification_constraintLayout
    // Runs once, at inflation, so the show event is logged once per banner and not on every
    // refresh.
    enableSettingNotificationViewStub.setOnInflateListener { _, banner ->
        showFirebaseEvent.logEvent()
        banner.setOnClickListener {
            clickFirebaseEvent.logEvent()
            it.context.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, it.context.packageName)
                    .putExtra("app_package", it.context.packageName)
                    .putExtra("app_uid", it.context.applicationInfo.uid)
            )
        }
    }
}

/**
 * Shows the banner (the stub, or the banner it became) while the app's notifications are off,
 * and hides it when they are on.
 */
fun refreshLayoutEnabledSettingNotificationVisibility(view: View) {
    val isEnabled = NotificationManagerCompat.from(view.context).areNotificationsEnabled()
    if (view is ViewStub) {
        // With notifications on, the stub stays uninflated, and so the banner never appears.
        if (!isEnabled) view.inflate()
    } else {
        view.isVisible = !isEnabled
    }
}
