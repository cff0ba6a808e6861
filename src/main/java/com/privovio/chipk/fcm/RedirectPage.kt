/*
 * Describes the screens a redirect can open, one subclass per destination, each holding the values
 * that screen needs. getIntent turns an instance into a launchable Intent by passing its fields to
 * the target screen's own factory. Several destinations (recommend stock, index, custom group,
 * import inventory, login reward, news) go through BaseMainPageActivity factories rather than a
 * dedicated activity. Because the class is sealed, a `when` over it is exhaustive, so adding a
 * subclass forces every such match to handle it.
 */
package com.privovio.chipk.fcm

import android.content.Context
import android.content.Intent

import com.privovio.chipk.model.Industry
import com.privovio.chipk.screen.channel.PersonalChannelActivity
import com.privovio.chipk.screen.chatroom.LiveChatRoomActivity
import com.privovio.chipk.screen.forum.v3.article.ArticleActivity
import com.privovio.chipk.screen.indexbargainingchip.IndexBargainingChipActivity
import com.privovio.chipk.screen.indexbargainingchip.IndexType
import com.privovio.chipk.screen.indexbargainingchip.tab.IndexTab
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailindustrydashboard.DetailIndustryDashboardActivity
import com.privovio.chipk.screen.leaderboard.LeaderboardTab
import com.privovio.chipk.screen.leaderboard.StockLeaderboardActivity
import com.privovio.chipk.screen.mainpage.BaseMainPageActivity
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import com.privovio.chipk.screen.mainpage.index.IndexPage
import com.privovio.chipk.screen.mainpage.media.PaidMediaPlayActivity
import com.privovio.chipk.screen.mainpage.news.NewsTab
import com.privovio.chipk.screen.mainpage.other.referralreward.ReferralRewardActivity
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.privovio.chipk.screen.webview.WebViewActivity

/**
 * Each subclass only forwards its fields and keeps no state of its own, so getIntent can be called
 * repeatedly with any Context.
 */
sealed class RedirectPage {
    abstract fun getIntent(context: Context): Intent

    class Stock(
        val stockId: String,
        val stockName: String,
        val subPage: SubPageTab
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            // Uses the trial-limit variant of the factory rather than a plain createIntent.
            return StockBargainingChipActivity.createCheckTrialLimitIntent(context, stockId, stockName, subPage)
        }
    }

    class RecommendStock(
        val pageType: PickStockPageType,
        val index: Int
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return BaseMainPageActivity.createRecommendStockRedirectIntent(context, pageType, index)
        }
    }

    class Live(
        val roomId: Int,
        val roomName: String,
        val fromUrlOrPushing: Boolean
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return LiveChatRoomActivity.createIntent(context, roomId, roomName, fromUrlOrPushing)
        }
    }

    class Index(
        val page: IndexPage,
        val hasMask: Boolean
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            // The factory takes hasMask before page, the reverse of the constructor order.
            return BaseMainPageActivity.createIndexRedirectIntent(context, hasMask, page)
        }
    }

    class PersonalChannel(
        val channelId: Long,
        val from: String
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return PersonalChannelActivity.createIntent(context, channelId, from)
        }
    }

    /**
     * initialTabTitle defaults to an empty string, and that value is passed unchanged to the
     * factory when a caller omits it.
     */
    class IndexDetail(
        val stockId: String,
        val stockName: String,
        val initialTabTitle: String = ""
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return IndexBargainingChipActivity.createIntent(context, stockId, stockName, initialTabTitle)
        }
    }

    class Article(
        val articleId: Long,
        val from: String
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return ArticleActivity.createIntent(context, articleId, from)
        }
    }

    class Web(
        val url: String,
        val needLogin: Boolean,
        val from: String
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return WebViewActivity.createIntent(context, url, needLogin, from)
        }
    }

    class PaidVideo(
        val mediaId: Long,
        val hasAuth: Boolean
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            // The fourth factory argument is always false for this destination, whatever the
            // constructor fields hold.
            return PaidMediaPlayActivity.createIntent(context, mediaId, hasAuth, false)
        }
    }

    class CustomGroup(
        val customGroupMode: CustomGroupMode?
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return BaseMainPageActivity.createCustomGroupRedirectIntent(context, customGroupMode)
        }
    }

    class Sector(
        val sectorId: String,
        val sectorName: String
    ) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            // Wraps the single sector in a one-element list. Index 0 then selects that only entry.
            // Industry takes the name first and the id second, the reverse of this class's fields.
            return DetailIndustryDashboardActivity.createIntent(context, listOf(Industry(sectorName, sectorId)), 0)
        }
    }

    class StockLeaderboard(val tab: LeaderboardTab) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return StockLeaderboardActivity.createIntent(context, tab)
        }
    }

    /**
     * Has no parameters, so every instance yields an equivalent intent. LoginReward below is the
     * same.
     */
    class ImportBroker : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return BaseMainPageActivity.createImportInventoryIntent(context)
        }
    }

    /**
     * A null rewardId is forwarded to ReferralRewardActivity as is.
     */
    class ReferralReward(val rewardId: String?) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return ReferralRewardActivity.createIntent(context, rewardId)
        }
    }

    class LoginReward : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return BaseMainPageActivity.createOpenRewardDialogIntent(context)
        }
    }

    class News(val tab: NewsTab) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return BaseMainPageActivity.createNewsRedirectIntent(context, tab)
        }
    }

    /**
     * Opens the same screen as IndexDetail but always for the TWA00 index. The tab's title serves
     * as the initial tab title, so a title that matches no tab is handled only by
     * IndexBargainingChipActivity.
     */
    class IndexContent(val indexTab: IndexTab) : RedirectPage() {
        override fun getIntent(context: Context): Intent {
            return IndexBargainingChipActivity.createIntent(
                context,
                IndexType.TWA00.stockId,
                IndexType.TWA00.stockName,
                indexTab.title
            )
        }
    }
}
