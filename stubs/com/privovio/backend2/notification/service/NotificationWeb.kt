// Stand-in for the maker's backend2 library: the notification service that counts push deliveries and clicks on the stand-in server.
package com.privovio.backend2.notification.service

import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import standin.StandInServer

data class PushCount(val sn: Long, val token: String, val analyticsId: Long, val title: String, val content: String)

/** A notification sent to a member (table [NotificationWeb.NOTIFICATIONS]). */
data class MemberNotification(val guid: String, val sn: Long, val title: String, val isRead: Boolean)

class NotificationWeb {
    suspend fun updateArriveCount(sn: Long, token: String, analyticsId: Long, title: String, content: String): Result<Unit> =
        count(ARRIVE_TABLE, PushCount(sn, token, analyticsId, title, content))

    suspend fun updateClickCount(sn: Long, token: String, analyticsId: Long, title: String, content: String): Result<Unit> =
        count(CLICK_TABLE, PushCount(sn, token, analyticsId, title, content))

    /** The member's notifications (table [NOTIFICATIONS]) not read yet; refused unless the token is that member's. */
    suspend fun getUnreadCount(guid: String, token: String): Result<Int> = runCatching {
        check(StandInServer.table<Member>(LoginHelper.MEMBERS).any { it.guid == guid && it.authToken == token }) { "401 Unauthorized" }
        StandInServer.table<MemberNotification>(NOTIFICATIONS).count { it.guid == guid && !it.isRead }
    }

    /** The member's notifications, newest first; refused unless the token is that member's. */
    suspend fun getNotifications(guid: String, token: String): Result<List<MemberNotification>> = runCatching {
        checkMember(guid, token)
        StandInServer.table<MemberNotification>(NOTIFICATIONS).filter { it.guid == guid }.sortedByDescending { it.sn }
    }

    /** Marks the member's notification [sn] read. */
    suspend fun markRead(guid: String, token: String, sn: Long): Result<Unit> = runCatching {
        checkMember(guid, token)
        val table = StandInServer.table<MemberNotification>(NOTIFICATIONS)
        synchronized(table) { table.replaceAll { if (it.guid == guid && it.sn == sn) it.copy(isRead = true) else it } }
    }

    private fun checkMember(guid: String, token: String) =
        check(StandInServer.table<Member>(LoginHelper.MEMBERS).any { it.guid == guid && it.authToken == token }) { "401 Unauthorized" }

    private fun count(table: String, record: PushCount) = runCatching {
        StandInServer.table<PushCount>(table).add(record)
        Unit
    }

    companion object {
        const val ARRIVE_TABLE = "push_arrive_counts"
        const val CLICK_TABLE = "push_click_counts"
        const val NOTIFICATIONS = "member_notifications"
    }
}
