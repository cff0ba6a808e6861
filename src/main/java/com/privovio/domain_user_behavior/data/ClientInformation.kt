/*
 * Identifies the client sending behavior data, with EMPTY serving as a blank sentinel value.
 */
package com.privovio.domain_user_behavior.data

/**
 * 用戶行為客戶端表單
 */
data class ClientInformation(
    /** 會話ID */
    val sessionId: String,
    /** 平台 */
    val platform: Platform,
    /** 應用程式版本 */
    val appVersion: String,
    /** 系統版本 */
    val osVersion: String,
    /** 裝置 */
    val device: String
){
    /**
     * Uses data class equality, so any instance whose field values all match EMPTY counts as
     * empty.
     */
    val isEmpty get() = this == EMPTY

    companion object{
        val EMPTY = ClientInformation(
            sessionId = "",
            platform = Platform.Other(-1),
            appVersion = "",
            osVersion = "",
            device = ""
        )
    }
}
