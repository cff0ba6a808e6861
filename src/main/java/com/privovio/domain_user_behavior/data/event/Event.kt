package com.privovio.domain_user_behavior.data.event

import java.util.Date

/**
 * 事件
 */
data class Event(
    /** 事件名稱 */
    val name: String,
    /** 事件描述 */
    val descriptions: Map<String, Any>? = null,
    /** 事件發生時間 */
    val time: Date = Date()
)
