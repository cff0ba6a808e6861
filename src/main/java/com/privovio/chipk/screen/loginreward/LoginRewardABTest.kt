/*
 * Maps one remote-config flag to a test group, read again on each access of fromRemoteConfigValue.
 * True selects LoginReward and false selects PunchCard, and only PunchCard adds the punch card to
 * the More page.
 */
package com.privovio.chipk.screen.loginreward

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getBoolean

/** Which group of the regular sign-in A/B test (remote config) the member is in. */
enum class LoginRewardABTest {
    /** The login reward takes the punch card's place. */
    LoginReward,

    /** The punch card stays, and the More page lists it too. */
    PunchCard;

    fun isMorePageAddPunchCard() = this == PunchCard

    companion object {
        val fromRemoteConfigValue: LoginRewardABTest
            get() = if (FirebaseRemoteConfig.getInstance().getBoolean(RemoteConfigKey.RegularSignInABTest)) LoginReward else PunchCard
    }
}
