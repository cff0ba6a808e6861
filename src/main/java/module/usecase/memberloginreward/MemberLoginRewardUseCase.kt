/*
 * Wraps the common service's login reward calls for the current member. Each call runs as a
 * coroutine Single that sends the member's auth token, and a service failure fails the Single.
 * Service rewards are converted into the screen's RewardItem, and kinds the app does not know are
 * dropped.
 */
package module.usecase.memberloginreward

import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.common.service.LoginReward
import com.privovio.backend2.common.service.LoginRewardCampaign
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.loginreward.main.data.RewardItem
import com.privovio.chipk.screen.loginreward.main.data.RewardType
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

interface MemberLoginRewardUseCase {
    /** The daily login reward campaign and where the member stands in it. */
    fun getCampaignInfo(): Single<LoginRewardCampaign>

    /** The campaign's rewards, by the check-in day that reaches each. */
    fun getRewards(): Single<List<RewardItem>>

    /** Checks the member in for today; the rewards this check-in reached. */
    fun checkIn(): Single<List<RewardItem>>

    /** The rewards the member has received, newest first. */
    fun getAwardRecords(): Single<List<RewardItem>>
}

class MemberLoginRewardUseCaseImpl(
    private val user: User,
    private val commonWeb: CommonWeb
) : MemberLoginRewardUseCase {
    override fun getCampaignInfo(): Single<LoginRewardCampaign> = rxSingle {
        commonWeb.getLoginRewardCampaign(user.authToken).getOrThrow()
    }

    override fun getRewards(): Single<List<RewardItem>> = rxSingle {
        // A reward whose type string matches no RewardType name exactly, case included, is
        // dropped, so the list can be shorter than the service's.
        commonWeb.getLoginRewards(user.authToken).getOrThrow().mapNotNull { it.toRewardItem() }
    }

    /**
     * Each subscription sends a new check-in request, so the Single is meant to be subscribed once
     * per check-in.
     */
    override fun checkIn(): Single<List<RewardItem>> = rxSingle {
        commonWeb.checkIn(user.authToken).getOrThrow().mapNotNull { it.toRewardItem() }
    }

    override fun getAwardRecords(): Single<List<RewardItem>> = rxSingle {
        // Each received record wraps its reward, and the same conversion and dropping rule is
        // applied to that reward.
        commonWeb.getReceivedRewards(user.authToken).getOrThrow().mapNotNull { it.reward.toRewardItem() }
    }

    /** A kind the app does not know is left out. */
    private fun LoginReward.toRewardItem(): RewardItem? =
        RewardType.values().firstOrNull { it.name == type }
            ?.let { RewardItem(day, it, itemId, itemData, name, image, giftDetail) }
}
