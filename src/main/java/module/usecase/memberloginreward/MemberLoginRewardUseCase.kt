package module.usecase.memberloginreward

import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.common.service.LoginRewardCampaign
import com.privovio.chipk.internal.User
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

interface MemberLoginRewardUseCase {
    /** The daily login reward campaign and where the member stands in it. */
    fun getCampaignInfo(): Single<LoginRewardCampaign>
}

class MemberLoginRewardUseCaseImpl(
    private val user: User,
    private val commonWeb: CommonWeb
) : MemberLoginRewardUseCase {
    override fun getCampaignInfo(): Single<LoginRewardCampaign> = rxSingle {
        commonWeb.getLoginRewardCampaign(user.authToken).getOrThrow()
    }
}
