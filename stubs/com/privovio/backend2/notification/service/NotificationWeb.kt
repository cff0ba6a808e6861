// Stand-in for the maker's backend2 library: the notification service that counts push deliveries and clicks on the stand-in server.
package com.privovio.backend2.notification.service

import standin.StandInServer

data class PushCount(val sn: Long, val token: String, val analyticsId: Long, val title: String, val content: String)

class NotificationWeb {
    suspend fun updateArriveCount(sn: Long, token: String, analyticsId: Long, title: String, content: String): Result<Unit> =
        count(ARRIVE_TABLE, PushCount(sn, token, analyticsId, title, content))

    suspend fun updateClickCount(sn: Long, token: String, analyticsId: Long, title: String, content: String): Result<Unit> =
        count(CLICK_TABLE, PushCount(sn, token, analyticsId, title, content))

    private fun count(table: String, record: PushCount) = runCatching {
        StandInServer.table<PushCount>(table).add(record)
        Unit
    }

    companion object {
        const val ARRIVE_TABLE = "push_arrive_counts"
        const val CLICK_TABLE = "push_click_counts"
    }
}
