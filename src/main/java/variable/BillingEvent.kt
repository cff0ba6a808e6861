/*
 * Identifies where the user entered a purchase flow from and reports that source to two analytics
 * channels. Each enum entry carries a numeric id for lookup, a Flurry label and a user-behavior
 * label, and a blank label turns that channel off for the entry. Callers pick an entry, or recover
 * one from its id through searchEvent, then call the log methods as the user opens the purchase
 * page and taps an offer.
 */
package variable

import com.privovio.chipk.screen.purchase.PurchaseType
import module.chipk.FlurryModule
import module.chipk.UserBehaviorEvent

private const val NONE_ID = -1
private const val OTHER_ID = 0
private const val STOCK_END_OF_TRIAL_ID = 1
private const val BROKER_END_OF_TRIAL_ID = 2
private const val KChart_ID = 3
private const val REALTIME_PAGE_ID = 4
private const val KLINE_CONDITION_ID = 5
private const val KLINE_LOCK_ID = 6
private const val CUSTOM_GROUP_ID = 7
private const val OFFICIAL_STOCK_id = 8
private const val MYSTERY_BROKER_CHART_ID = 9
private const val REALTIME_PAGE_DAILY_ID = 10
private const val CHIP_ANALYSIS_MYSTERY_BROKER_ID = 11
private const val TIME_LIMIT_EVENT_DIALOG_ID = 12
private const val INVESTOR_MODE_ID = 13
private const val INDEX_MONITOR_MASK_ID = 14
private const val OFFICIAL_CHECK_TRAIL_ID = 15
private const val CHAT_ROOM_ID = 16
private const val LEGAL_TARGET_ID = 17
private const val FORUM_ID = 18
private const val PRICE_MONITOR_ID = 19
private const val MASTER_BROKER_PICK_STOCK_ID = 20
private const val IMPORTANT_BROKER_PICK_STOCK_ID = 21
private const val VIP_CLUB_ID = 22
private const val CONTRIBUTION_ID = 23
private const val USA_TECHNOLOGY_ID = 24
private const val USA_NON_TECHNOLOGY_ID = 25
private const val TAIWAN_ADR_ID = 26


/**订閱點擊來源
 */
enum class BillingEvent(val id: Int, private val flurry: String, private val userBehavior: String) {

    /**
     * NONE has both labels blank, so every log method does nothing for it; it is also what
     * searchEvent returns for an unmatched id.
     */
    NONE(NONE_ID, "", ""),
    OTHER(OTHER_ID, "更多", "更多升級按鈕點擊"),
    STOCK_END_OF_TRIAL(STOCK_END_OF_TRIAL_ID, "看個股", "個股查看次數"),
    BROKER_END_OF_TRIAL(BROKER_END_OF_TRIAL_ID, "看分點", "分點券商查看次數"),
    /**
     * Only Flurry receives KChart events, since its user-behavior label is blank;
     * TIME_LIMIT_EVENT_DIALOG, INDEX_MONITOR_MASK, CHAT_ROOM and FORUM behave the same way.
     */
    KChart(KChart_ID, "個股副圖籌碼建檢", ""),
    /**
     * REALTIME_PAGE and REALTIME_PAGE_DAILY share one user-behavior label, so only their Flurry
     * labels tell them apart.
     */
    REALTIME_PAGE(REALTIME_PAGE_ID, "即時分頁", "個股即時大戶散戶查看次數"),
    KLINE_CONDITION(KLINE_CONDITION_ID, "K線健檢條件", "個股K線附圖指標查看次數"),
    KLINE_LOCK(KLINE_LOCK_ID, "K線健檢群組", "個股K線附圖指標組數"),
    CUSTOM_GROUP(CUSTOM_GROUP_ID, "自選股", "自選股清單檔數"),
    OFFICIAL_STOCK(OFFICIAL_STOCK_id, "官方選股", "選股官方精選查看權限"),
    MYSTERY_BROKER_CHART(MYSTERY_BROKER_CHART_ID, "K線秘密券商", "個股K線秘密券商附圖指標查看權限"),
    REALTIME_PAGE_DAILY(REALTIME_PAGE_DAILY_ID, "即時頁每日VIP彈窗", "個股即時大戶散戶查看次數"),
    CHIP_ANALYSIS_MYSTERY_BROKER(CHIP_ANALYSIS_MYSTERY_BROKER_ID, "籌碼日報秘密券商", "個股籌碼日報秘密券商查看權限"),
    TIME_LIMIT_EVENT_DIALOG(TIME_LIMIT_EVENT_DIALOG_ID, "限時試用彈窗", ""),
    INVESTOR_MODE(INVESTOR_MODE_ID, "大戶散戶切換", "個股即時大戶散戶柱狀圖查看權限"),
    INDEX_MONITOR_MASK(INDEX_MONITOR_MASK_ID, "大盤監控推播", ""),
    OFFICIAL_CHECK_TRAIL(OFFICIAL_CHECK_TRAIL_ID, "焦點點擊鎖頭", "選股官方即時查看次數"),
    CHAT_ROOM(CHAT_ROOM_ID, "聊天室", ""),
    LEGAL_TARGET(LEGAL_TARGET_ID, "法人目標", "個股法人目標價查看權限"),
    FORUM(FORUM_ID, "討論區", ""),
    PRICE_MONITOR(PRICE_MONITOR_ID,"到價監控", "個股到價監控數"),
    MASTER_BROKER_PICK_STOCK(MASTER_BROKER_PICK_STOCK_ID,"選股高手券商", "選股券商高手券商查看權限"),
    IMPORTANT_BROKER_PICK_STOCK(IMPORTANT_BROKER_PICK_STOCK_ID,"選股重要券商", "選股券商重要券商查看權限"),
    VIP_CLUB(VIP_CLUB_ID,"VIP專屬社團", "社團VIP查看權限"),
    CONTRIBUTION(CONTRIBUTION_ID, "權值漲跌貢獻", "大盤加權指數貢獻排行查看權限"),
    USA_TECHNOLOGY(USA_TECHNOLOGY_ID, "國際科技", "大盤國際科技今日資料查看權限"),
    USA_NON_TECHNOLOGY(USA_NON_TECHNOLOGY_ID,"國際非科技", "大盤國際非科技今日資料查看權限"),
    TAIWAN_ADR(TAIWAN_ADR_ID, "台股ADR", "大盤台股ADR今日資料查看權限"),
    ;

    /**
     * 開放給Flurry查詢訂閱來源
     * 如果為 空 則不送 flurry
     */
    private val isLogFlurry get() = flurry.isNotBlank()
    /**
     * 開放給 UserBehavior 查詢訂閱來源
     * 如果為 空 則不送 UserBehavior
     */
    private val isLogUserBehavior get() = userBehavior.isNotBlank()

    /**
     * Records that the purchase page was opened, sending each label to its own channel only when
     * that label is non-blank.
     */
    fun logEnteredEvent() {
        if (isLogFlurry) {
            FlurryModule.logEnterPurchasePage(flurry)
        }
        if (isLogUserBehavior) {
            UserBehaviorEvent.PurchaseEntered(userBehavior).logEvent()
        }
    }

    /**
     * Each plan is translated separately per channel: Flurry gets a descriptive plan string plus
     * this entry's label as the slide, while the user-behavior event gets the plan length in days,
     * so HalfYear becomes "180".
     */
    fun logClickPurchase(purchaseType: PurchaseType.Store) {
        if (isLogFlurry) {
            // This when has no else branch, so adding a PurchaseType.Store subtype stops
            // compilation until both mappings here handle it.
            val flurryPurchaseType = when (purchaseType) {
                PurchaseType.Store.OneMonth -> "點擊月方案TestA"
                PurchaseType.Store.HalfYear -> "點擊半年方案TestA"
                PurchaseType.Store.OneYear -> "點擊一年方案TestA"
            }

            FlurryModule.logClickSubscribe(
                subscribePeriod = flurryPurchaseType,
                slide = flurry
            )
        }

        if (isLogUserBehavior) {
            val behaviorPurchaseType = when (purchaseType) {
                PurchaseType.Store.OneMonth -> "30"
                PurchaseType.Store.HalfYear -> "180"
                PurchaseType.Store.OneYear -> "360"
            }
            UserBehaviorEvent.PurchaseClick(behaviorPurchaseType, userBehavior).logEvent()
        }
    }

    /**
     * Logs a tap on the generic upgrade entry point rather than a specific plan, using the same
     * per-channel blank-label checks.
     */
    fun logClickOfficialPurchase() {
        if (isLogFlurry) {
            FlurryModule.logClickUpgrade(flurry)
        }
        if (isLogUserBehavior) {
            UserBehaviorEvent.OfficialPurchaseClick(userBehavior).logEvent()
        }
    }

    companion object {
        /**
         * Scans the entries in order and returns the first whose id matches. Any other id, such as
         * 99, yields NONE instead of null.
         */
        fun searchEvent(id: Int): BillingEvent {
            return values().run {
                this.firstOrNull { it.id == id } ?: NONE
            }
        }
    }
}
