/*
 * Builds one switch per push type, each disabled until the ViewModel's settings arrive. It then
 * keeps each switch in step with those settings and sends every user toggle back to the ViewModel.
 */
package com.privovio.chipk.screen.notificationconsole

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.mobilebackend.notification.model.PushType
import org.koin.androidx.viewmodel.ext.android.viewModel

/** 推播設定: one switch for each kind of push. */
class NotificationConsoleActivity : BaseActivity(R.layout.activity_notification_console) {

    private val viewModel: NotificationConsoleViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back_imageView).setOnClickListener { finish() }
        val list = findViewById<LinearLayout>(R.id.push_types_linearLayout)
        val switches = PushType.values().associateWith { type ->
            SwitchCompat(this).apply {
                // Every PushType needs an entry in LABELS; getValue throws NoSuchElementException
                // for a type without one.
                text = getString(LABELS.getValue(type))
                setPadding(32, 32, 32, 32)
                isEnabled = false
                list.addView(this)
            }
        }
        // On every update, each switch's listener is detached while its state is set from the
        // settings, so that change sends no request; the listener is attached again right after.
        viewModel.settings.observe(this) { settings ->
            switches.forEach { (type, switch) ->
                switch.setOnCheckedChangeListener(null)
                // A type the service did not return stays disabled and unchecked.
                switch.isEnabled = type in settings
                switch.isChecked = settings[type] == true
                switch.setOnCheckedChangeListener { _, isChecked -> viewModel.setNeedPush(type, isChecked) }
            }
        }
    }

    companion object {
        private val LABELS = mapOf(
            PushType.ForumNotification to R.string.push_forum_notification,
            PushType.LoginReward to R.string.push_login_reward,
            PushType.PriceMonitor to R.string.push_price_monitor
        )

        fun createIntent(context: Context) = Intent(context, NotificationConsoleActivity::class.java)
    }
}
