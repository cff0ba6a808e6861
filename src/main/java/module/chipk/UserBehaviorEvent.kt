package module.chipk

import com.privovio.application_user_behavior.AnalyticsAgent

/**
 * Every event carries a fixed name plus string parameters; subclasses pass them up through the
 * vararg constructor.
 */
abstract class UserBehaviorEvent private constructor(
    open val eventName: String,
    open val parameters: Map<String, String>
) {
    /**
     * Each Pair becomes one parameter; toMap keeps the last value when a key repeats, so a
     * duplicated key sends only one entry.
     */
    private constructor(eventName: String, vararg parameters: Pair<String, String>) : this(
        eventName,
        parameters.toMap()
    )

    /**
     * Sends the name and the parameters as they are, with no check for an empty map.
     */
    fun logEvent() {
        AnalyticsAgent.getInstance().logEvent(
            eventName,
            description = parameters
        )
    }

    companion object {
        private val TAG: String by lazy { UserBehaviorEvent::class.java.simpleName }
    }

    /**
     * Both start events share one name and differ only by the "type" value.
     */
    abstract class Start private constructor(paramValue: String) : UserBehaviorEvent(
        "APP_Active_triggered", "type" to paramValue
    ) {
        object Login : Start("登入")
        object BackgroundToForeground : Start("背景啟動")
    }

    /**
     * The event name is not fixed here, so each caller chooses it.
     */
    data class MainPageTab constructor(val event: String, val type: String) : UserBehaviorEvent(
        event, "type" to type
    )

    data class StockEntered constructor(val stockId: String) : UserBehaviorEvent(
        "STK_Stock_entered", "stock_id" to stockId
    )

    data class StockTab constructor(val tabName: String) : UserBehaviorEvent(
        "STK_Tab_entered", "tabname" to tabName
    )

    //購買頁面進入
    data class PurchaseEntered constructor(val from: String) : UserBehaviorEvent(
        "UPA_PurchasePage_entered", "from" to from
    )

    //進入購買相關型態之頁面
    data class PurchaseClick constructor(val type: String, val from: String) : UserBehaviorEvent(
        "UPA_Subscription_clicked", "type" to type, "from" to from
    )

    //官網購買連結
    data class OfficialPurchaseClick constructor(val from: String) : UserBehaviorEvent(
        "UPA_OfficialWeb_clicked", "from" to from
    )

    class Forum constructor(paramValue: String) : UserBehaviorEvent(
        "FRM_Page_viewed", "from" to paramValue
    )
}
