/*
 * Lists the notification pager's tabs, each creating its own fragment; an entry's id is its
 * ordinal, so reordering the entries changes their ids.
 */
package com.privovio.chipk.screen.notification

import androidx.fragment.app.Fragment
import com.privovio.chipk.screen.notification.forumnotification.ForumNotificationFragment
import module.viewpager.ViewPager2Item

/** The notification page's tabs. */
enum class NotificationTab(private val tabTitle: String) : ViewPager2Item {
    Forum("通知") {
        override fun createFragment(): Fragment = ForumNotificationFragment()
    };

    override fun getId() = ordinal.toLong()

    override fun getTitle() = tabTitle
}
