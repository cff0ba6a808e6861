/*
 * Chooses the home page's top-left button. Each constant pairs a drawable with its own clickEvent,
 * which starts a screen from the given context. getType picks the constant from two flags.
 */
package com.privovio.chipk.screen.loginreward.main

import android.content.Context
import com.privovio.chipk.R
import com.privovio.chipk.screen.loginreward.awardrecord.AwardRecordActivity
import com.privovio.chipk.screen.webview.WebViewActivity
import module.SharedPreferencesManager
import module.chipk.FlurryModule

/**
 * 首頁左上角的按鈕
 */
enum class TopLeftButtonSetting(val icon: Int) {
    // 活動進行中 && 啟用登入按鈕
    RewardCampaign(icon = R.drawable.checkin_giftbox) {
        override fun clickEvent(context: Context) {
            context.startActivity(LoginRewardActivity.createIntent(context, false))
        }
    },

    // 活動進行中 && 未啟用登入按鈕
    RewardCampaignNoActive(icon = R.drawable.checkin_giftbox) {
        override fun clickEvent(context: Context) {
            context.startActivity(AwardRecordActivity.createIntent(context))
        }
    },

    // 沒有任何活動按鈕
    PunchCard(icon = R.drawable.btn_punchcard_entrance) {
        override fun clickEvent(context: Context) {
            FlurryModule.logClickPunchCardEntrance()
            // The server template is the format argument for the punchcard_url string resource.
            val url = context.getString(R.string.punchcard_url, SharedPreferencesManager.getInstance().chipKServerTemplate)
            context.startActivity(WebViewActivity.createIntent(context, url, true, "notDefine"))
        }
    }
    ;

    abstract fun clickEvent(context: Context)

    companion object {
        // isShowLoginReward is checked first, so when it is false the result is PunchCard whatever
        // isActive is. For example, (true, false) gives PunchCard, (true, true) gives
        // RewardCampaign and (false, true) gives RewardCampaignNoActive.
        fun getType(isActive: Boolean, isShowLoginReward: Boolean): TopLeftButtonSetting {
            return when {
                !isShowLoginReward -> PunchCard
                isActive -> RewardCampaign
                else -> RewardCampaignNoActive
            }
        }
    }
}
