/*
 * Holds a share campaign's start and end text and share message, read by Gson from the keys start,
 * end and shareMsg; keys missing from the JSON keep these defaults.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward.sharelink

import com.google.gson.annotations.SerializedName

data class ShareActivityParam(

    @SerializedName("start")
    val startTime: String = "",

    @SerializedName("end")
    val endTime: String = "",

    @SerializedName("shareMsg")
    val shareMessage: String = "籌碼K線APP，跟著主力在股市賺錢, 限時手機註冊開通，即可免費獲得獎勵，馬上領取 >>>"
)
