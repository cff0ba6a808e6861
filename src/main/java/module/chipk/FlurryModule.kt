/*
 * Wraps each Flurry Analytics event the app sends in a one-line method, made static for Java
 * callers by @JvmStatic. Most methods build key/value pairs and pass them to the private log
 * helper, which turns every value into text, sends the event to FlurryAgent, then records the same
 * name and map in the local log. The timed-event methods call FlurryAgent directly instead: a
 * start marks the event as timed and the matching stop ends it under the same name, so those
 * events never reach the local log.
 */
package module.chipk

import com.flurry.android.FlurryAgent
import com.privovio.hoverlog.CMoneyLogger
import com.privovio.hoverlog.EventType
import com.privovio.hoverlog.LogData

/**
 * Flurry events of the app: one method per event, each sending its name and parameters as text.
 */
object FlurryModule {

    /**
     * Every value goes through Any?.toString, so numbers and Booleans become their plain text and
     * a null becomes the text "null"; associate keeps the last value for a repeated key. With no
     * pairs, Flurry gets an empty map and the local log records {}.
     */
    private fun log(event: String, vararg parameters: Pair<String, Any?>) {
        val values = parameters.associate { (key, value) -> key to value.toString() }
        FlurryAgent.logEvent(event, values)
        CMoneyLogger.log(LogData(event, values.toString(), EventType.FLURRY))
    }

    // 訂閱
    @JvmStatic fun logEnterPurchasePage(from: String) = log("Purchase_Page_Entered", "from" to from)
    /**
     * The slide argument is sent under the key from, next to the period.
     */
    @JvmStatic fun logClickSubscribe(subscribePeriod: String, slide: String) = log("Purchase_Subscribe_Clicked", "period" to subscribePeriod, "from" to slide)
    @JvmStatic fun logClickUpgrade(from: String) = log("Purchase_Upgrade_Clicked", "from" to from)
    /**
     * member is typed Any?, so the text sent is whatever its toString returns, or "null".
     */
    @JvmStatic fun logGoOfficialWebsiteUpgrade(member: Any?) = log("Purchase_Official_Website", "member" to member)
    @JvmStatic fun logGoToBuyFromSwitchInvestorMode(from: String) = log("Investor_Mode_Go_To_Buy", "from" to from)
    @JvmStatic fun logContributionToPurchaseEvent() = log("Contribution_To_Purchase")
    @JvmStatic fun clickLockIconToUpgrade(item: String) = log("Legal_Target_Lock_Clicked", "item" to item)
    @JvmStatic fun logInternationalTriggerDialog(title: String) = log("International_Dialog_Shown", "title" to title)
    @JvmStatic fun logInternationalTriggerDialogUpgrade(title: String) = log("International_Dialog_Upgrade", "title" to title)

    // 登入、系統
    @JvmStatic fun logLoginEvent(eventName: String, parameters: Map<String, Any?>) = log(eventName, *parameters.toList().toTypedArray())
    /**
     * The Float keeps Kotlin's text form, e.g. 1.15f is sent as "1.15".
     */
    @JvmStatic fun logFontScale(fontScale: Float) = log("Font_Scale", "scale" to fontScale)
    /**
     * The flag is sent as "true" or "false" under the key top.
     */
    @JvmStatic fun LogActionBarPosition(isTop: Boolean) = log("Action_Bar_Position", "top" to isTop)
    @JvmStatic fun LogEnterSystem() = log("System_Setting_Entered")
    @JvmStatic fun logCustomTabFailed(url: String) = log("Custom_Tab_Failed", "url" to url)
    @JvmStatic fun logTriggerAppRating(from: String) = log("App_Rating_Triggered", "from" to from)
    @JvmStatic fun logClickNotificationSetting() = log("Notification_Setting_Clicked")
    @JvmStatic fun logClickDailyNotificationV2(button: String) = log("Daily_Notification_V2_Clicked", "button" to button)
    /**
     * The order type goes out as decimal text, e.g. 2 becomes "2".
     */
    @JvmStatic fun logClickOrderButton(orderType: Int) = log("Order_Button_Clicked", "type" to orderType)

    // 主頁、更多
    @JvmStatic fun logClickMarquee() = log("Marquee_Clicked")
    @JvmStatic fun logCloseMarquee() = log("Marquee_Closed")
    @JvmStatic fun LogClickShare() = log("More_Share_Clicked")
    @JvmStatic fun LogEnterCMMedia() = log("More_Media_Entered")
    @JvmStatic fun LogEnterFB() = log("More_Facebook_Entered")
    @JvmStatic fun LogEnterLINE() = log("More_Line_Entered")
    @JvmStatic fun logClickCourse() = log("More_Course_Clicked")
    @JvmStatic fun logClickIntro() = log("More_Intro_Clicked")
    @JvmStatic fun logClickOrder() = log("More_Order_Clicked")
    @JvmStatic fun logClickPunchCardEntrance() = log("Punch_Card_Entrance_Clicked")
    @JvmStatic fun logPriceMonitorEntrance(from: String) = log("Price_Monitor_Entrance", "from" to from)
    @JvmStatic fun startInventoryImport() = log("Inventory_Import_Started")

    // 影音
    @JvmStatic fun LogEnterLiveCM() = log("Live_Entered")
    @JvmStatic fun LogEnterVideo() = log("Video_Entered")
    @JvmStatic fun LogViewVideo(type: String) = log("Video_Viewed", "type" to type)

    // 選股
    @JvmStatic fun LogPickStockTeaching() = log("Pick_Stock_Teaching")
    @JvmStatic fun LogPicksCondition() = log("Pick_Stock_Condition")
    @JvmStatic fun LogRecommendStockPage(page: String) = log("Recommend_Stock_Page", "page" to page)
    /**
     * Chip and realtime conditions go to two separate events that share the condition key.
     */
    @JvmStatic fun logSelectedChipCondition(condition: String) = log("Chip_Condition_Selected", "condition" to condition)
    @JvmStatic fun logSelectedRealtimeCondition(condition: String) = log("Realtime_Condition_Selected", "condition" to condition)
    @JvmStatic fun logConfirmFocusCondition(page: String) = log("Focus_Condition_Confirmed", "page" to page)

    // 大盤
    @JvmStatic fun logClickMoreMarket() = log("Market_More_Clicked")
    @JvmStatic fun logClickMoreStockLeaderboard() = log("Stock_Leaderboard_More_Clicked")
    @JvmStatic fun logEnterIndexMonitor() = log("Index_Monitor_Entered")
    @JvmStatic fun logEnterTaiwanIndexDetail(name: String) = log("Taiwan_Index_Detail_Entered", "name" to name)
    @JvmStatic fun logSelectedMarketTab(tab: String) = log("Market_Tab_Selected", "tab" to tab)
    @JvmStatic fun logSelectedStockLeaderboardTabFromTaiwanIndex(tab: String) = log("Stock_Leaderboard_Tab_Selected", "tab" to tab)
    /**
     * A click and a swipe on the same chart tab log separate events that carry the same version
     * and tab keys.
     */
    @JvmStatic fun logClickTaiwanIndexChartTab(version: String, tab: String) = log("Taiwan_Index_Chart_Tab_Clicked", "version" to version, "tab" to tab)
    @JvmStatic fun logSwipeTaiwanIndexChartTab(version: String, tab: String) = log("Taiwan_Index_Chart_Tab_Swiped", "version" to version, "tab" to tab)
    /**
     * One event carries two pairs: the stock name, and active as "true" or "false".
     */
    @JvmStatic fun logSetMonitorActiveStatus(stockName: String, isActive: Boolean) = log("Index_Monitor_Set", "stock" to stockName, "active" to isActive)
    @JvmStatic fun logChooseKMainChartType(type: String) = log("K_Main_Chart_Type_Chosen", "type" to type)

    // 個股
    @JvmStatic fun startLegalTargetTab() = FlurryAgent.logEvent("Legal_Target_Tab", true)
    /**
     * Ends the timed event begun by startLegalTargetTab, which passes true to
     * FlurryAgent.logEvent. The name must match exactly, and neither call goes through log, so the
     * local log gets no record of them.
     */
    @JvmStatic fun stopLegalTargetTab() = FlurryAgent.endTimedEvent("Legal_Target_Tab")
    /**
     * This is a separate, untimed event, sent each time with the stock id, alongside the timed
     * Legal_Target_Tab pair.
     */
    @JvmStatic fun viewLegalTargetTabCount(stockId: String) = log("Legal_Target_Tab_Viewed", "stock_id" to stockId)
    @JvmStatic fun clickSingleBroker(brokerName: String) = log("Legal_Target_Broker_Clicked", "broker" to brokerName)
    @JvmStatic fun goIntoBrokerageChartPage() = log("Brokerage_Chart_Entered")
    @JvmStatic fun logSlideListToTop(page: String) = log("List_Slid_To_Top", "page" to page)
    @JvmStatic fun logOpenChipKChartButtonClick(from: String) = log("Chip_Chart_Button_Clicked", "from" to from)
    @JvmStatic fun LogClickNews(articleId: String, from: String) = log("News_Clicked", "article_id" to articleId, "from" to from)

    // 討論區
    @JvmStatic fun LogCommentFrom(stockId: String) = log("Forum_Comment", "stock_id" to stockId)
    @JvmStatic fun logCreateQuestion(stockId: String) = log("Forum_Question_Created", "stock_id" to stockId)
    /**
     * The Long article id is sent as decimal text.
     */
    @JvmStatic fun logReplyMessage(articleId: Long) = log("Forum_Reply", "article_id" to articleId)
    @JvmStatic fun logReportArticle(reason: String, articleId: Long) = log("Forum_Report", "reason" to reason, "article_id" to articleId)
    @JvmStatic fun logBookmarkArticle() = log("Forum_Bookmark")
    @JvmStatic fun logDeleteArticle() = log("Forum_Delete")
    @JvmStatic fun logClickShareArticle() = log("Forum_Share_Clicked")
    @JvmStatic fun logOpenArticleOptionMenu() = log("Forum_Option_Menu_Opened")
    @JvmStatic fun logClickBlockUserFromForum() = log("Forum_Block_User_Clicked")
    @JvmStatic fun logBlockUser() = log("Forum_User_Blocked")

    // 聊天室
    @JvmStatic fun logJoinChatRoom(roomId: String) = log("Chat_Room_Joined", "room_id" to roomId)
    /**
     * seconds arrives as text and is sent unchanged; Chat_Room_Stay_From below carries the room in
     * its own event.
     */
    @JvmStatic fun logStayInChatRoom(seconds: String) = log("Chat_Room_Stay", "seconds" to seconds)
    @JvmStatic fun logStayInChatRoomFrom(roomId: String) = log("Chat_Room_Stay_From", "room_id" to roomId)
    @JvmStatic fun logPostMessage() = log("Chat_Room_Message_Posted")
    @JvmStatic fun logPostMessageFrom(roomType: String) = log("Chat_Room_Message_Posted_From", "room_type" to roomType)
    /**
     * The sticker URL is sent as given under the key sticker, next to the room id.
     */
    @JvmStatic fun logPostSticker(roomId: String, stickerUrl: String) = log("Chat_Room_Sticker_Posted", "room_id" to roomId, "sticker" to stickerUrl)
    /**
     * roomType is Any?, so its toString text is sent, or "null" when it is absent.
     */
    @JvmStatic fun logPostStickerFrom(roomType: Any?) = log("Chat_Room_Sticker_Posted_From", "room_type" to roomType)
    @JvmStatic fun logClickShareChatRoom() = log("Chat_Room_Share_Clicked")

    // 庫存
    @JvmStatic fun startLogInventoryList(event: String) { FlurryAgent.logEvent(event, true) }
    /**
     * Pairs with startLogInventoryList, which marks the caller-chosen name as timed. The caller
     * must pass the same name here for Flurry to close the event, and neither call writes to the
     * local log.
     */
    @JvmStatic fun stopLogInventoryList(event: String) = FlurryAgent.endTimedEvent(event)
    @JvmStatic fun logInventoryTab(mode: String) = log("Inventory_Tab", "mode" to mode)
    /**
     * A null tab is still logged, with the text "null" as its value.
     */
    @JvmStatic fun logInventoryTabClick(tab: String?) = log("Inventory_Tab_Clicked", "tab" to tab)
    @JvmStatic fun switchInventoryFragmentTab(tab: String) = log("Inventory_Tab_Switched", "tab" to tab)
    /**
     * From here, the Any? arguments such as layout, mode and page are sent as whatever toString
     * returns for the passed object.
     */
    @JvmStatic fun logDefaultLayoutType(layoutType: Any?) = log("Inventory_Default_Layout", "layout" to layoutType)
    @JvmStatic fun logInventoryChangeLayoutTypeFrom(mode: Any?, layoutType: Any?) = log("Inventory_Layout_Changed", "mode" to mode, "layout" to layoutType)
    @JvmStatic fun logInventorySortStrategyFabClicked(pageType: Any?, sort: String) = log("Inventory_Sort_Fab_Clicked", "page" to pageType, "sort" to sort)
    @JvmStatic fun logInventorySortableHeaderClicked(mode: Any?, header: String) = log("Inventory_Header_Clicked", "mode" to mode, "header" to header)
    @JvmStatic fun logAssetSortableHeaderClicked(mode: Any?, header: String) = log("Asset_Header_Clicked", "mode" to mode, "header" to header)
    @JvmStatic fun switchSortStrategy(tab: Any?, sort: String) = log("Inventory_Sort_Switched", "tab" to tab, "sort" to sort)
    /**
     * After-hours and realtime fab menus log separate events that share the layout key.
     */
    @JvmStatic fun logAfterHoursInventoryFabMenu(layout: String) = log("Inventory_After_Hours_Fab_Menu", "layout" to layout)
    @JvmStatic fun logRealtimeInventoryFabMenu(layout: String) = log("Inventory_Realtime_Fab_Menu", "layout" to layout)
    @JvmStatic fun logClickPeriodMenu(layout: String) = log("Inventory_Period_Menu_Clicked", "layout" to layout)
    @JvmStatic fun logClickChangePeriod(period: String) = log("Inventory_Period_Changed", "period" to period)
    /**
     * Both period and drawable are Any? and are sent as their toString text.
     */
    @JvmStatic fun logChangeMainForcePeriod(period: Any?, drawable: Any?) = log("Main_Force_Period_Changed", "period" to period, "drawable" to drawable)
    /**
     * Here the drawable arrives already as text, unlike the Any? drawable of
     * logChangeMainForcePeriod.
     */
    @JvmStatic fun logClickChangeMainFroceDrawable(drawable: String) = log("Main_Force_Drawable_Changed", "drawable" to drawable)
    /**
     * Takes the tab first and the broker second, while syncAtInventoryFragment takes them the
     * other way round; both log them under the keys tab and broker.
     */
    @JvmStatic fun selectBroker(inventoryTab: String, broker: String) = log("Inventory_Broker_Selected", "tab" to inventoryTab, "broker" to broker)
    @JvmStatic fun syncAtInventoryFragment(brokerName: String, inventoryTab: String) = log("Inventory_Sync", "broker" to brokerName, "tab" to inventoryTab)
    @JvmStatic fun syncSingleInventoryFinished() = log("Inventory_Sync_Finished")
    @JvmStatic fun goImportInventory() = log("Inventory_Import")
    @JvmStatic fun goSyncInventory() = log("Inventory_Sync_Entered")
    @JvmStatic fun clickSendSuggestionButton() = log("Inventory_Suggestion_Sent")
}
