/*
 * Names the remote configuration values the app reads. Each constant carries, in key, the exact
 * string that identifies its value.
 */
package com.privovio.chipk.fcm

/**
 * The string in key, not the constant name, identifies a value, and the two differ in places. For
 * example, DataServiceDomain carries "chipKDataDomain" and LogEventType carries
 * "thirdPartyLoggerSwitch", so a search by constant name will not find those strings.
 */
enum class RemoteConfigKey(val key: String) {
    /**
     * 顯示在通知的 title
     */
    NotificationTitle("notificationTitle"),
    /**
     * 顯示在通知的 notificationMessage
     */
    NotificationMessage("notificationMessage"),
    /**
     * 顯示在通知的 notificationConfirm
     */
    NotificationConfirm("notificationConfirm"),
    /**
     * 顯示升級 VIP 的 slogan
     */
    OfficialUpgradeSlogan("officialUpgradeSlogan"),

    /**
     * 限時活動開始時間
     */
    TimeLimitEventStartTime("timeLimitEventStartTime"),

    /**
     * 限時活動結束時間
     */
    TimeLimitEventExpireTime("timeLimitEventExpireTime"),

    /**
     * 資料服務 domain
     */
    DataServiceDomain("chipKDataDomain"),
    /**
     * 註冊免費試用七天活動起始時間
     */
    RegisterFreeTrial7DayStart("registerFreeTrial7DayStart"),
    /**
     * 註冊免費試用七天活動結束時間
     */
    RegisterFreeTrial7DayEnd("registerFreeTrial7DayEnd"),

    /**
     * 年終活動開始
     */
    YearEndVipActivityStart("yearEndVIPActivityStart"),

    /**
     * 年終活動結束
     */
    YearEndVipActivityEnd("yearEndVIPActivityEnd"),

    /**
     * 官網購買彈出視窗
     */
    PurchaseFromOfficialPopUpWindowShow("purchasePopUpWindowShow"),

    /**
     * 推播圖片
     */
    NotificationV2Image("notificationV2Image"),

    /**
     * 推播連結
     */
    NotificationV2Url("notificationV2Url"),

    /**
     * 即時選股可使用標的
     */
    RealtimeSelectStockCanUse("realTimeSelectStockCanUse"),

    /**
     * 會員限時活動開始時間
     */
    RegisterGift7DayStart("registerGift7DayStart"),

    /**
     * 會員限時活動結束時間
     */
    RegisterGift7DayEnd("registerGift7DayEnd"),

    /*
     * android product ID
     * */
    ONE_MONTH_PRODUCT_ID("androidOneMonthProductID"),
    /**
     * The product ID keys, and PRODUCT_IMAGE below, all carry the "android" prefix.
     */
    HALF_YEAR_PRODUCT_ID("androidHalfYearProductID"),
    ONE_YEAR_PRODUCT_ID("androidOneYearProductID"),
    PRODUCT_IMAGE("androidProductImage"),

    /**
     * Marquee
     */
    MarqueeAnnouncement("marqueeAnnouncement"),
    IMPORT_INVENTORY_AVAILABLE_HINT("importInventoryAvailableHint"),

    /**
     * 推播頻率
     */
    NotificationWatchOnce("notificationV2watchOnce"),

    /**
     * These seven keys share the bonusBuyVIPActivity prefix. Each matches its constant name except
     * for a lowercase first letter.
     */
    BonusBuyVIPActivityStart("bonusBuyVIPActivityStart"),
    BonusBuyVIPActivityEnd("bonusBuyVIPActivityEnd"),
    BonusBuyVIPActivityVersion("bonusBuyVIPActivityVersion"),
    BonusBuyVIPActivityImgUrlFold("bonusBuyVIPActivityImgUrlFold"),
    BonusBuyVIPActivityImgUrlSmall("bonusBuyVIPActivityImgUrlSmall"),
    BonusBuyVIPActivityImgUrlLarge("bonusBuyVIPActivityImgUrlLarge"),
    BonusBuyVIPActivityLink("bonusBuyVIPActivityLink"),

    /**
     * Unlike most keys here, these start with a capital letter and end in V2. The suffix exists
     * only in the strings, so the constant names carry no version.
     */
    LeftBottomDayActivityStart("LeftBottomDayActivityStartV2"),
    LeftBottomDayActivityEnd("LeftBottomDayActivityEndV2"),
    LeftBottomDayActivityImgUrlSmall("LeftBottomDayActivityImgUrlSmallV2"),
    LeftBottomDayActivityImgUrlFold("LeftBottomDayActivityImgUrlFoldV2"),
    /**
     * Despite its name, LoginActivityRouterLink reads the LeftBottomDayActivity router-link key,
     * which pairs it with the four constants above.
     */
    LoginActivityRouterLink("LeftBottomDayActivityRouterLinkV2"),

    RealtimeChartImageDomain("realtimeChartImageDomain"),
    InviteStoreRating("inviteStoreRating"),

    /**
     * These three keys share the guestRegistrationImage prefix and differ only in their last word.
     */
    GuestRegistrationImageForum("guestRegistrationImageForum"),
    GuestRegistrationImageBroker("guestRegistrationImageBroker"),
    GuestRegistrationImageStock("guestRegistrationImageStock"),

    /*新使用者教學配置*/
    NoviceIntroVersion("noviceIntroVersion"),

    /**
     * 貼文互動websocket伺服器domain
     */
    WebSocketDomain("websocketDomainJWT"),

    /**
     * 老玩家升級新方案後所使用即時選股類別
     */
    NoviceSelectStockType("noviceSelectStockType"),

    /**
     * 紀錄log時是否向google、Facebook、firebase留存的開關
     */
    LogEventType("thirdPartyLoggerSwitch"),

    /**
     * 論壇 email 白名單
     */
    ForumEmailWhitelist("forumEmailWhitelist"),

    /**
     * 新用戶登入後顯示誘導常態簽到的AB測試
     */
    RegularSignInABTest("RegularSignInABTest"),

    /**
     * AdMob 廣告顯示間隔的AB測試
     */
    AdMobIntervalABTest("adMobIntervalABTest"),

    /* 圖文外連推廣 */
    ReferralRewardInformation("linksharing_text_url"),
    /**
     * Like LinkSharingImageUrl below, ReferralRewardInformation and ReferralRewardEventId use
     * snake_case keys with the linksharing prefix.
     */
    ReferralRewardEventId("linksharing_eventID"),

    /** 選股鎖定樣式AB測試 */
    BrokerPickStockItemLockMode("selectStockLockStlyeABTest"),
    /* 券商提示訊息 */
    BrokerAlertMessages("brokerAlertMessages"),

    /* 研究報告版本 */
    ResearchReportVersion("researchReportVersion"),

    /* 圖文外連推廣:保存圖片用 */
    LinkSharingImageUrl("linksharing_image_url"),

    /* 2021 新年分享活動 */
    ShareActivityFor2021NewYear("shareActivityFor2021NewYear"),
}
