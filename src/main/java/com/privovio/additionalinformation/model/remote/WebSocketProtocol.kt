package com.privovio.additionalinformation.model.remote

/**
 * WebSocket 標準協定碼
 */
object WebSocketProtocol {

    /**
     * 表示已完成此次 Connect 任務，無需額外的訊息。
     */
    const val NORMAL_CLOSURE = 1000

    /**
     * 表示端點正在離開，例如伺服器正在關閉或瀏覽器離開頁面。
     */
    const val END_POINT_UNAVAILABLE = 1001

    /**
     * 由於協定錯誤而終止連接。
     */
    const val PROTOCOL_ERROR = 1002

    /**
     * 表示無效的訊息類型 (例如，僅提供文字端點，但收到二進制訊息)
     */
    const val INVALID_MESSAGE_MESSAGE_TYPE = 1003

    /**
     * 表示訊息包含空 (不規則) 數據。
     */
    const val EMPTY = 1005

    /**
     * 由於傳輸資料時相關數據無效 (例如，非 UTF-8 [RFC 3629] 資料)，則終止連線。
     */
    const val INVALID_PAYLOAD_DATA = 1007

    /**
     * 由於違反原則而終止連接。
     */
    const val POLICY_VIOLATION = 1008

    /**
     * 表示此端點不會處理過大的訊息。
     */
    const val MESSAGE_TOO_BIG = 1009

    /**
     * 表示此端點 (作為用戶端) 已期望伺服器同意一個或多個擴充套件，但伺服器並未同意，因此將終止連線。
     */
    const val MANDATORY_EXTENSION = 1010

    /**
     * 表示伺服器遇到意外的情況，阻止其完成請求。
     */
    const val INTERNAL_SERVER_ERROR = 1011
}
