/*
 * Models one session as an id, a creation time and the client details recorded for it.
 */
package com.privovio.domain_user_behavior.data.session

import com.privovio.domain_user_behavior.data.Platform
import java.util.Date
import java.util.UUID

/**
 * Unless given, id is a fresh random UUID string and createTime is the moment of construction.
 */
data class Session(
    val id: String = UUID.randomUUID().toString(),
    val createTime: Date = Date(),
    val information: Information
) {
    /**
     * The client's platform, app and OS versions and device for this session.
     */
    data class Information(
        val platform: Platform,
        val appId: Int,
        val appVersion: String,
        val osVersion: String,
        val device: String
    )
}
