/*
 * Body for SetIsNeedPushByPushType that turns pushing of one push type on or off for a Guid within
 * the given app and app service.
 */
package com.privovio.mobilebackend.notification.model

import com.google.gson.annotations.SerializedName

data class ParamSetIsNeedPushByPushType(
    @SerializedName("PushTargetType")
    val pushTargetType: PushType,

    @SerializedName("IsNeedPush")
    val isNeedPush: Boolean,

    @SerializedName("Guid")
    val guid: String,

    @SerializedName("AppId")
    val appId: Int,

    @SerializedName("AppServiceId")
    val appServiceId: Int
)
