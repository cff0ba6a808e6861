package com.privovio.chipk.screen.mainpage

import android.app.Activity
import com.privovio.chipk.R
import module.chipk.FirebaseEvent
import module.chipk.FirebaseScreen

/**
 * 主頁面的類型
 * @param pageName 該頁面得名稱
 * @param iconResourceId Icon 資源 id 被選中
 * @param unSelectedIconResourceId Icon 資源 id 未被選中
 * @param firebaseTabName 該頁面在 firebase tab 的名稱 (for tracking)
 * @param userBehaviorEvent (for tracking)
 */
enum class MainPageType(
    val pageName: String,
    val iconResourceId: Int,
    val unSelectedIconResourceId: Int,
    private val firebaseTabName: String,
    val userBehaviorEvent: String
) {

    /**
     * Page name 是 "庫存"，只出現在 IMPORT_INVENTORY_MAIN_TYPES
     */
    INVENTORY("庫存", R.drawable.order_navigation_inventory_selected, R.drawable.order_navigation_inventory_unselected, "depot", "INV_Page_entered"),

    /**
     * Page name 是 "自選股"
     */
    CUSTOM_STOCK("自選股", R.drawable.fa_line_chart_w, R.drawable.fa_line_chart_g, "customStock", "SWL_Page_entered"),

    /**
     * Page name 是 "選股"
     */
    PICK_STOCK("選股", R.drawable.fa_database_w, R.drawable.fa_database_g, "selectStock", "PCK_Page_entered"),

    /**
     * Page name 是 "大盤"
     */
    INDEX("大盤", R.drawable.fa_location_arrow_w, R.drawable.fa_location_arrow_g, "indexSituation", "IDX_Page_entered"),

    /**
     * Page name 是 "新聞"
     */
    NEWS("新聞", R.drawable.icon_news, R.drawable.icon_news, "news", "NWS_Page_entered"),

    /**
     * Page name 是 "影音"
     */
    MEDIA("影音", R.drawable.media, R.drawable.media, "media", "MDA_Page_entered"),

    /**
     * Page name 是 "更多"
     */
    OTHER("更多", R.drawable.fa_ellipsis_h_w, R.drawable.fa_ellipsis_h_g, "more", "MRE_Page_entered"),

    /**
     * The semicolon ends the constant list and is required before the members that follow.
     */
    ;

    /**
     * 設定到 Firebase 上
     */
    fun setCurrentScreen(activity: Activity) {
        // firebaseTabName is private, so screen tracking and event logging go only through these
        // two methods. This keeps both using the same tab name.
        FirebaseScreen.MainPageTab(firebaseTabName).setCurrentScreen(activity)
    }

    /**
     * 記錄 Firebase event
     */
    fun logFirebaseEvent() {
        FirebaseEvent.MainPageTab(firebaseTabName).logEvent()
    }

    companion object {

        /**
         * 非預設下，會顯示出來的主 Tab Bar
         */
        val IMPORT_INVENTORY_MAIN_TYPES: List<MainPageType> = listOf(INVENTORY, CUSTOM_STOCK, PICK_STOCK, INDEX, NEWS, OTHER)

        /**
         * 預設下，會顯示出來的主 Tab Bar
         */
        val DEFAULT_MAIN_TYPES: List<MainPageType> = listOf(CUSTOM_STOCK, PICK_STOCK, INDEX, NEWS, MEDIA, OTHER)

    }
}
