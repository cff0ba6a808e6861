/*
 * Models each analytics event as a leaf of one sealed hierarchy, where the constructor call fixes
 * an event name and a set of text key/value pairs. Intermediate sealed classes hold what their
 * leaves share, such as one event name or one parameter key, and pass the rest down with the
 * vararg spread operator. Calling logEvent on any leaf fetches the application Context from Koin's
 * global container, sends the name and pairs to Firebase Analytics, then writes the same data to
 * the local log. Koin has to be started with a Context definition before any logEvent call.
 */
package module.chipk

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.privovio.hoverlog.CMoneyLogger
import com.privovio.hoverlog.EventType
import com.privovio.hoverlog.LogData
import org.koin.core.context.KoinContextHandler

/**
 * Events sent to Firebase Analytics: a fixed name plus text parameters.
 */
sealed class FirebaseEvent(private val eventName: String, private vararg val parameters: Pair<String, String>) {

    /**
     * Logs through the application context that Koin holds.
     */
    fun logEvent() {
        // The Context is looked up on each call rather than stored, so an event object can be
        // built before Koin starts; only logEvent needs the Context to be registered, and the
        // lookup throws when it is not.
        val context = KoinContextHandler.get().get<Context>()
        // bundleOf stores each pair as a String entry; an event with no parameters sends an empty
        // Bundle, and if two pairs shared a key the later one would overwrite the earlier.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundleOf(*parameters))
        // The local record carries the pairs as Map text, e.g. {tab=home} for MainPageTab("home"),
        // or {} when there are none; toMap also keeps only the last value for a repeated key.
        CMoneyLogger.log(LogData(eventName, parameters.toMap().toString(), EventType.FIREBASE))
    }

    /**
     * Logs MainPage_Tab_clicked with tab set to the given name, e.g. tab=home.
     */
    class MainPageTab(tabName: String) : FirebaseEvent("MainPage_Tab_clicked", "tab" to tabName)

    class EnterIndexDetail(indexName: String) : FirebaseEvent("IDX_Detail_entered", "name" to indexName)

    /**
     * Leaves without parameters appear both as classes, built anew for each call, and as objects,
     * which are shared singletons; both log identically because their only state is the fixed
     * name.
     */
    class ClickArticleVideo : FirebaseEvent("FRM_Video_clicked")
    class ClickGuestLogin : FirebaseEvent("MRE_GuestLogin_clicked")
    object ClickGuestRegistration : FirebaseEvent("MRE_GuestRegistration_clicked")
    class ClickResearchReport : FirebaseEvent("NWS_ResearchReport_clicked")
    object ClickShareScreenShot : FirebaseEvent("INV_ShareScreenShot_clicked")

    /**
     * The spread operator forwards the leaf's pairs unchanged; View(3) logs Tutorial_Page_viewed
     * with page="3", while Finish sends no parameters.
     */
    sealed class Tutorial(name: String, vararg parameters: Pair<String, String>) : FirebaseEvent(name, *parameters) {
        class View(page: Int) : Tutorial("Tutorial_Page_viewed", "page" to page.toString())
        class Finish : Tutorial("Tutorial_finished")
    }

    sealed class MorningNews(name: String, vararg parameters: Pair<String, String>) : FirebaseEvent(name, *parameters) {
        class EnterEntrance : MorningNews("MorningNews_Entrance_clicked")
        /**
         * The seconds value is sent as the caller formats it; no conversion or check happens here.
         */
        class StayOnTheMorningPage(seconds: String) : MorningNews("MorningNews_Page_stayed", "seconds" to seconds)
    }

    /**
     * Show and Click fix the event name and each leaf fixes the page, so Click.PriceMonitor logs
     * NotificationSetting_Hint_clicked with page=price_monitor.
     */
    sealed class AppNotificationSetting(name: String, page: String) : FirebaseEvent(name, "page" to page) {
        sealed class Show(page: String) : AppNotificationSetting("NotificationSetting_Hint_shown", page) {
            class NotificationSetting : Show("notification_setting")
            class PriceMonitor : Show("price_monitor")
            class IndexMonitor : Show("index_monitor")
        }

        sealed class Click(page: String) : AppNotificationSetting("NotificationSetting_Hint_clicked", page) {
            class NotificationSetting : Click("notification_setting")
            class PriceMonitor : Click("price_monitor")
            class IndexMonitor : Click("index_monitor")
        }
    }

    /**
     * Both leaves share one event name and differ only in the button value, detail or how_to_get.
     */
    sealed class BonusPointInfoDialog(button: String) : FirebaseEvent("MRE_BonusPointDialog_clicked", "button" to button) {
        class Detail : BonusPointInfoDialog("detail")
        class HowToGet : BonusPointInfoDialog("how_to_get")
    }

    sealed class BrokerLock(name: String, vararg parameters: Pair<String, String>) : FirebaseEvent(name, *parameters) {
        class BrokerLockClicked : BrokerLock("INV_Lock_clicked")
        class BrokerBiometricsLockClicked : BrokerLock("INV_BiometricsLock_clicked")
        /**
         * Boolean.toString yields "true" or "false", so confirm is always one of those two texts.
         */
        class BrokerLockDialog(isConfirm: Boolean) : BrokerLock("INV_LockDialog_clicked", "confirm" to isConfirm.toString())
        class BrokerBiometricsLockDialog(isConfirm: Boolean) : BrokerLock("INV_BiometricsLockDialog_clicked", "confirm" to isConfirm.toString())
    }

    /**
     * Follow and Unfollow fix the name and Article fixes from; for example, Unfollow.Article logs
     * FRM_Channel_unfollowed with from=article.
     */
    sealed class ChannelFollowChange(name: String, from: String) : FirebaseEvent(name, "from" to from) {
        sealed class Follow(from: String) : ChannelFollowChange("FRM_Channel_followed", from) {
            object Article : Follow("article")
        }

        sealed class Unfollow(from: String) : ChannelFollowChange("FRM_Channel_unfollowed", from) {
            object Article : Unfollow("article")
        }
    }

    sealed class Contribution(name: String) : FirebaseEvent(name) {
        object ClickedContribution : Contribution("IDX_Contribution_clicked")
        object ClickedIndexContribution : Contribution("IDX_IndexContribution_clicked")
        object ClickedLock : Contribution("IDX_ContributionLock_clicked")
        object ClickedCancelToBilling : Contribution("IDX_ContributionBilling_canceled")
        object ClickedMoreButton : Contribution("IDX_ContributionMore_clicked")
        object StayTaiwanIndexContribution : Contribution("IDX_Contribution_stayed")
    }

    sealed class CustomGroupEvent(name: String) : FirebaseEvent(name) {
        object Collapse : CustomGroupEvent("MYS_Event_collapsed")
        object Expand : CustomGroupEvent("MYS_Event_expanded")
        object Open : CustomGroupEvent("MYS_Event_opened")

        /**
         * CloseDialog is nested inside CustomGroupEvent, so its Show and Close objects are also
         * CustomGroupEvent values and log only their own names.
         */
        sealed class CloseDialog(name: String) : CustomGroupEvent(name) {
            object Show : CloseDialog("MYS_EventCloseDialog_shown")
            object Close : CloseDialog("MYS_EventCloseDialog_closed")
        }
    }

    /**
     * Preview leaves may carry pairs, as SwitchTab does with tab; ViewAll forwards only a name, so
     * ClickCell sends no parameters.
     */
    sealed class DetailIndustryDistribution(name: String, vararg parameters: Pair<String, String>) : FirebaseEvent(name, *parameters) {
        sealed class Preview(name: String, vararg parameters: Pair<String, String>) : DetailIndustryDistribution(name, *parameters) {
            object ViewMore : Preview("IDX_DetailIndustryMore_clicked")
            class SwitchTab(tab: String) : Preview("IDX_DetailIndustryTab_clicked", "tab" to tab)
        }

        sealed class ViewAll(name: String) : DetailIndustryDistribution(name) {
            object ClickCell : ViewAll("IDX_DetailIndustryCell_clicked")
        }
    }

    sealed class Forum(name: String, vararg parameters: Pair<String, String>) : FirebaseEvent(name, *parameters) {
        object DeleteArticle : Forum("FRM_Article_deleted")
        /**
         * The Long id is sent as its decimal text, e.g. 12345 becomes "12345".
         */
        class ReplyArticle(articleId: Long) : Forum("FRM_Article_replied", "article_id" to articleId.toString())
    }

    sealed class GuestTrialLimit(name: String) : FirebaseEvent(name) {
        object DiscussionClick : GuestTrialLimit("GST_Discussion_clicked")
        object DiscussionHitLimit : GuestTrialLimit("GST_DiscussionLimit_hit")
    }

    sealed class Inventory(name: String) : FirebaseEvent(name) {
        /**
         * This is distinct from InventoryTab.WinRate below: it logs its own event name with no tab
         * parameter.
         */
        object WinRate : Inventory("INV_WinRate_viewed")
    }

    /**
     * Every leaf shares INV_Tab_clicked and differs only in the tab text; for example,
     * AssetsDistributed sends tab=assets_distributed.
     */
    sealed class InventoryTab(tab: String) : FirebaseEvent("INV_Tab_clicked", "tab" to tab) {
        object Inventory : InventoryTab("inventory")
        object Asset : InventoryTab("asset")
        object Intraday : InventoryTab("intraday")
        object AssetsDistributed : InventoryTab("assets_distributed")
        object WinRate : InventoryTab("win_rate")
    }

    sealed class KChartSplitVolume(name: String) : FirebaseEvent(name) {
        object GoToUpgrade : KChartSplitVolume("STK_SplitVolumeUpgrade_clicked")
    }

    sealed class LoginRewardEvent(name: String) : FirebaseEvent(name) {
        class ClickLoginRewardButton : LoginRewardEvent("MRE_LoginReward_clicked")
    }

    sealed class LuxuriousForumErrorDialog(name: String, from: String) : FirebaseEvent(name, "from" to from) {
        class ShowLuxuriousForumDialog(from: String) : LuxuriousForumErrorDialog("FRM_BindPhoneDialog_shown", from)
        class GoToBindPhone(from: String) : LuxuriousForumErrorDialog("FRM_BindPhone_clicked", from)
    }

    sealed class OtherPageEvent(name: String) : FirebaseEvent(name) {
        object Telegram : OtherPageEvent("MRE_Telegram_clicked")
        class VipClub : OtherPageEvent("MRE_VipClub_clicked")
    }

    sealed class PriceMonitor(name: String) : FirebaseEvent(name) {
        class Enter : PriceMonitor("MRE_PriceMonitor_entered")
    }

    sealed class PushNotification(name: String) : FirebaseEvent(name) {
        object EnterConsole : PushNotification("MRE_PushConsole_entered")
        object Clicked : PushNotification("PushNotification_clicked")
    }

    sealed class ReferralReward(name: String, vararg parameters: Pair<String, String>) : FirebaseEvent(name, *parameters) {
        /**
         * Normal takes the event name from the caller and sends no parameters, unlike ShareLink,
         * which fixes both the name and the button key.
         */
        class Normal(eventName: String) : ReferralReward(eventName)
        class ShareLink(button: String) : ReferralReward("MRE_ShareLink_clicked", "button" to button)
    }

    /**
     * Every leaf sends its argument under the key tab, including LongClickChart, whose parameter
     * is named tabs.
     */
    sealed class Trader(name: String, tab: String) : FirebaseEvent(name, "tab" to tab) {
        class LongClickChart(tabs: String) : Trader("STK_TraderChart_longclicked", tabs)
        class MajorTabChanged(tab: String) : Trader("STK_TraderMajorTab_changed", tab)
        class RetailTabChanged(tab: String) : Trader("STK_TraderRetailTab_changed", tab)
    }
}
