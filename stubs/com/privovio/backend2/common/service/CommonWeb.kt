// Stand-in for the maker's backend2 library: the common service's daily login reward campaign, from the stand-in server.
package com.privovio.backend2.common.service

import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import java.time.LocalDate
import org.koin.core.KoinComponent
import org.koin.core.get
import standin.StandInServer

/** The campaign (table [CommonWeb.CAMPAIGNS], one record; dates in epoch seconds) and the asking member's check-ins in it. */
data class LoginRewardCampaign(
    val isActive: Boolean,
    val startDate: Long,
    val endDate: Long,
    val checkInCount: Int = 0,
    val isCheckedInToday: Boolean = false
)

/** A member's check-ins (table [CommonWeb.CHECK_INS]): the epoch day of each. */
data class CheckIn(val guid: String, val epochDay: Long)

/** An app visit (table [CommonWeb.APP_VISITS]): the caller's access token (empty for a guest) and when. */
data class AppVisit(val accessToken: String, val timeMillis: Long)

class CommonWeb : KoinComponent {
    /** Records that the app was opened by whoever the backend setting's token names. */
    suspend fun recordAppVisit(): Result<Unit> = runCatching {
        StandInServer.table<AppVisit>(APP_VISITS).add(AppVisit(get<Setting>(BACKEND2_SETTING).accessToken, System.currentTimeMillis()))
        Unit
    }

    /** The campaign as the member sees it; refused unless the token is a member's. */
    suspend fun getLoginRewardCampaign(token: String): Result<LoginRewardCampaign> = runCatching {
        val member = checkNotNull(StandInServer.table<Member>(LoginHelper.MEMBERS).firstOrNull { it.authToken == token }) { "401 Unauthorized" }
        val campaign = StandInServer.table<LoginRewardCampaign>(CAMPAIGNS).firstOrNull() ?: LoginRewardCampaign(false, 0, 0)
        val days = StandInServer.table<CheckIn>(CHECK_INS).filter { it.guid == member.guid }
            .map { it.epochDay }.filter { it in campaign.startDate / 86400..campaign.endDate / 86400 }
        campaign.copy(checkInCount = days.size, isCheckedInToday = LocalDate.now().toEpochDay() in days)
    }

    companion object {
        const val CAMPAIGNS = "login_reward_campaigns"
        const val CHECK_INS = "login_reward_check_ins"
        const val APP_VISITS = "app_visits"
    }
}
