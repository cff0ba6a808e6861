/*
 * Reads the main page's marquee and the sign-in reward switch from Remote Config. Every call first
 * waits for one fetch-and-activate, then reads the activated value.
 */
package com.privovio.chipk.model.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getRemoteConfig
import com.privovio.chipk.fcm.getBoolean
import com.privovio.chipk.fcm.getString
import io.reactivex.Single

/** One announcement of the main page's marquee and the page it opens. */
data class MarqueeAnnouncement(val text: String = "", val url: String = "")

/** The marquee as remote config gives it (JSON under [RemoteConfigKey.MarqueeAnnouncement]). */
data class Marquee(val isEnable: Boolean = false, val announcement: List<MarqueeAnnouncement> = emptyList())

interface RemoteConfigUseCase {
    /** The marquee after a fetch; hidden when the value is missing or unreadable. */
    fun getMarquee(): Single<Marquee>

    /** Whether the regular sign-in reward is shown (its A/B test, [RemoteConfigKey.RegularSignInABTest]). */
    fun isShowLoginReward(): Single<Boolean>
}

class RemoteConfigUseCaseImpl(
    private val remoteConfig: FirebaseRemoteConfig,
    private val gson: Gson
) : RemoteConfigUseCase {

    override fun getMarquee(): Single<Marquee> = getRemoteConfig().map {
        val json = remoteConfig.getString(RemoteConfigKey.MarqueeAnnouncement)
        // runCatching turns a Gson parse exception into null, and the elvis turns that, or a null
        // result, into Marquee(), so this Single never fails on a bad value.
        runCatching { gson.fromJson(json, Marquee::class.java) }.getOrNull() ?: Marquee()
    }

    override fun isShowLoginReward(): Single<Boolean> = getRemoteConfig().map {
        // With no value for the key, Remote Config's getBoolean returns false, so the reward stays
        // hidden.
        remoteConfig.getBoolean(RemoteConfigKey.RegularSignInABTest)
    }
}
