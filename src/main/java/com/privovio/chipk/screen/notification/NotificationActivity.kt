/*
 * Builds a notification screen with a back button, a settings button, and tabs bound to a
 * ViewPager2. The pages and tab titles both come from NotificationTab values, in declaration
 * order. onCreate wires all of this. It also shows a settings hint popup beside the settings icon,
 * but only while a stored preference flag is true, and it clears that flag at once so later
 * launches skip the hint. onDestroy dismisses the popup if it is still showing.
 */
package com.privovio.chipk.screen.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.view.doOnPreDraw
import androidx.viewpager2.widget.ViewPager2
import com.privovio.chipk.R
import com.privovio.chipk.extension.setupWithViewPager2
import com.privovio.chipk.screen.BaseActivity
import com.google.android.material.tabs.TabLayout
import module.SharedPreferencesManager
import module.chipk.FlurryModule
import module.viewpager.CommonFragmentStateAdapter

class NotificationActivity : BaseActivity(R.layout.activity_notification) {

    /**
     * Created on first access, so the isShowing check in onDestroy creates the popup even when the
     * hint was never shown.
     */
    private val popupWindow by lazy {
        NotificationSettingPopupWindow(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back_imageView).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.settings_imageView).setOnClickListener {
            //log event
            FlurryModule.logClickNotificationSetting()

            startActivity(NotificationSettingActivity.createIntent(this))
        }
        val fragmentStateAdapter = CommonFragmentStateAdapter(this)
        // The adapter and the title callback share this one list, so page i and tab i always refer
        // to the same NotificationTab entry.
        val tabs = NotificationTab.values().toList()
        fragmentStateAdapter.submitList(tabs)
        findViewById<ViewPager2>(R.id.notification_viewPager2).adapter = fragmentStateAdapter
        findViewById<TabLayout>(R.id.notification_tabs_TabLayout).setupWithViewPager2(findViewById(R.id.notification_viewPager2)) { tab, position ->
            tab.text = tabs[position].title
        }
        findViewById<TabLayout>(R.id.notification_tabs_TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Show the settings hint only once
        if (SharedPreferencesManager.getInstance().isShowNotificationSettingPopup) {
            // The flag is cleared before the popup is queued, so the hint will not appear again
            // even if this activity is destroyed before its first draw.
            SharedPreferencesManager.getInstance().isShowNotificationSettingPopup = false

            // The popup waits for the icon's pre-draw so that showAsDropDown anchors to a view
            // that has already been laid out and measured.
            findViewById<ImageView>(R.id.settings_imageView).doOnPreDraw {
                popupWindow.showAsDropDown(it)
            }
        }
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the popup window from staying attached to a
        // destroyed activity.
        if (popupWindow.isShowing)
            popupWindow.dismiss()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, NotificationActivity::class.java)
    }
}
