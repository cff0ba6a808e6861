/*
 * Pairs a File with the list of events associated with it.
 */
package com.privovio.domain_user_behavior.data.event

import java.io.File

data class EventFile(
    /** 操作檔案 */
    val file: File,
    /** 所有事件 */
    val events: List<Event>
)
