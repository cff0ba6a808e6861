// Stand-in for the maker's mobilebackend library: the answer listing which push kinds a member has turned on.
package com.privovio.mobilebackend.notification.model

import com.google.gson.annotations.SerializedName

data class ResponseGetIsNeedPushListByPushType(
    @SerializedName("Result") val result: List<Item> = emptyList()
) {
    data class Item(
        @SerializedName("PushTargetType") val pushTargetType: PushType,
        @SerializedName("IsNeedPush") val isNeedPush: Boolean
    )
}
