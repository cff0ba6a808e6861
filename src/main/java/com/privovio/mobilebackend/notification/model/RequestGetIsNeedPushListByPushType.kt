package com.privovio.mobilebackend.notification.model

import com.google.gson.annotations.SerializedName

/**
 * 請求體
 */
data class RequestGetIsNeedPushListByPushType(
    @SerializedName("PushTargetList")
    val pushTargetList: List<PushType>,

    @SerializedName("Guid")
    val guid: String,

    @SerializedName("AppId")
    val appId: Int,

    @SerializedName("AppServiceId")
    val appServiceId: Int
)
