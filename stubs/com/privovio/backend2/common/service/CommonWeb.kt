// Stand-in for the maker's backend2 library: the common service's daily login reward campaign, from the stand-in server.
package com.privovio.backend2.common.service

import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.media.service.MediaWeb
import com.privovio.backend2.media.service.PaidVideoHolder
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

/** A reward of the campaign (table [CommonWeb.REWARDS]), given at the member's [day]th check-in; [type] names its kind. */
data class LoginReward(val day: Int, val type: String, val itemId: Long, val itemData: String, val name: String, val image: String, val giftDetail: String)

/** A reward a member was given (table [CommonWeb.RECEIVED]). */
data class ReceivedReward(val guid: String, val reward: LoginReward, val timeMillis: Long)

/** A member's suggestion (table [CommonWeb.SUGGESTIONS]). */
data class Suggestion(val guid: String, val content: String)

/** An app visit (table [CommonWeb.APP_VISITS]): the caller's access token (empty for a guest) and when. */
data class AppVisit(val accessToken: String, val timeMillis: Long)

class CommonWeb : KoinComponent {
    /** Records that the app was opened by whoever the backend setting's token names. */
    suspend fun recordAppVisit(): Result<Unit> = runCatching {
        StandInServer.table<AppVisit>(APP_VISITS).add(AppVisit(get<Setting>(BACKEND2_SETTING).accessToken, System.currentTimeMillis()))
        Unit
    }

    /** The campaign as the member sees it; refused unless the token is a member's. */
    suspend fun getLoginRewardCampaign(token: String): Result<LoginRewardCampaign> = runCatching { campaign(member(token)) }

    /** The campaign's rewards by day; members only. */
    suspend fun getLoginRewards(token: String): Result<List<LoginReward>> = runCatching {
        member(token)
        StandInServer.table<LoginReward>(REWARDS).toList().sortedBy { it.day }
    }

    /** Checks the member in for today while the campaign runs; returns the rewards this check-in reached (none if already checked in). */
    suspend fun checkIn(token: String): Result<List<LoginReward>> = runCatching {
        val member = member(token)
        val campaign = campaign(member)
        val now = System.currentTimeMillis()
        check(campaign.isActive && now / 1000 in campaign.startDate..campaign.endDate) { "campaign not running" }
        if (campaign.isCheckedInToday) return@runCatching emptyList()
        StandInServer.table<CheckIn>(CHECK_INS).add(CheckIn(member.guid, LocalDate.now().toEpochDay()))
        StandInServer.table<LoginReward>(REWARDS).filter { it.day == campaign.checkInCount + 1 }
            .onEach {
                StandInServer.table<ReceivedReward>(RECEIVED).add(ReceivedReward(member.guid, it, now))
                if (it.type == "VIDEO") StandInServer.table<PaidVideoHolder>(MediaWeb.HOLDERS).add(PaidVideoHolder(member.guid, it.itemId))
            }
    }

    /** The rewards the member was given, newest first. */
    suspend fun getReceivedRewards(token: String): Result<List<ReceivedReward>> = runCatching {
        val member = member(token)
        StandInServer.table<ReceivedReward>(RECEIVED).filter { it.guid == member.guid }.sortedByDescending { it.timeMillis }
    }

    /** Keeps a member's suggestion for the service team (table [SUGGESTIONS]). */
    suspend fun sendSuggestion(token: String, content: String): Result<Unit> = runCatching {
        StandInServer.table<Suggestion>(SUGGESTIONS).add(Suggestion(member(token).guid, content))
        Unit
    }

    private fun member(token: String): Member =
        checkNotNull(StandInServer.table<Member>(LoginHelper.MEMBERS).firstOrNull { it.authToken == token && token.isNotEmpty() }) { "401 Unauthorized" }

    private fun campaign(member: Member): LoginRewardCampaign {
        val campaign = StandInServer.table<LoginRewardCampaign>(CAMPAIGNS).firstOrNull() ?: LoginRewardCampaign(false, 0, 0)
        val days = StandInServer.table<CheckIn>(CHECK_INS).filter { it.guid == member.guid }
            .map { it.epochDay }.filter { it in campaign.startDate / 86400..campaign.endDate / 86400 }
        return campaign.copy(checkInCount = days.size, isCheckedInToday = LocalDate.now().toEpochDay() in days)
    }

    companion object {
        const val CAMPAIGNS = "login_reward_campaigns"
        const val CHECK_INS = "login_reward_check_ins"
        const val APP_VISITS = "app_visits"
        const val REWARDS = "login_rewards"
        const val SUGGESTIONS = "suggestions"
        const val RECEIVED = "login_rewards_received"
    }
}
