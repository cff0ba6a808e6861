// Stand-in for the maker's mobilebackend library: the kinds of push a member can turn on or off.
package com.privovio.mobilebackend.notification.model

enum class PushType {
    ForumNotification,
    LoginReward,
    PriceMonitor
}
