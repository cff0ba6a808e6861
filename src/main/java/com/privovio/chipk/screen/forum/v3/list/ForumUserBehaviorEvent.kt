/*
 * Maps the page label a forum screen is opened from to the parameter value sent with user-behavior
 * events. searchValue matches the label exactly and returns null for an unknown one.
 */
package com.privovio.chipk.screen.forum.v3.list

/**
 * 用戶行為事件參數
 *
 * @param from 目前頁面
 */
enum class ForumUserBehaviorEvent(val from: String, val parameterValue: String) {
    INDEX("大盤討論", "IDX_Page"),
    INVENTORY("庫存股討論", "INV_Page"),
    STOCK_REALTIME("即時分頁", "STK_Realtime"),
    STOCK("個股內頁", "STK_Forum")
    ;

    companion object {
        fun searchValue(from: String): String? {
            return values().firstOrNull { from == it.from }?.parameterValue
        }
    }
}
