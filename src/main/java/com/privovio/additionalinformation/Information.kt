package com.privovio.additionalinformation

import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * 負責定義 [RepositoryEngine] 的資料(修訂)處理規則
 *
 * @property version 資料(修訂)流量入口的版本號
 * @property typeName 資料(修訂)流量入口的型別描述
 * @property requestType 查詢資料第一次修訂 type value
 * @property responseType Response 物件的類型，預設為空字串
 * @property provider [IRealtimeProvider] provider type default is [ProviderType.REAL_TIME]
 * @property marketType 資料(修訂) 資料來源所屬市場
 * @property cacheStrategy 資料的快取規則
 * @property keyNamePath 資料要做為DB查詢用的keyName
 * @property recover 當修訂資料遺失時的修復處理
 * @property ignoreFields 當資料相異性比對時，忽略的欄位名稱
 * @property referenceTypes 其他依附的第三方的資料類別
 * @property reviseTimeRange 做為資料(修訂)異常修復的逾時時間
 * @property timeUnit 做為資料(修訂)異常修復的逾時時間的單位
 * @property dealWith 指定[Information]可以處理的資料(修訂)域
 *
 * * @see IRealtimeProvider
 * * @see [ProviderType]
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Information(
    val version: Int,
    val typeName: String,
    val requestType:String = "",
    val responseType: String = "",
    val provider:ProviderType = ProviderType.REAL_TIME,
    val marketType: MarketType,
    val cacheStrategy: Strategy = Strategy.NON,
    val keyNamePath:Array<String> = [],
    val recover: Recover,
    val ignoreFields:Array<String> = [],
    val referenceTypes:Array<KClass<*>> = [],
    val reviseTimeRange: Long = DEFAULT_TIME_RANGE,
    val timeUnit:TimeUnit = TimeUnit.MINUTES,
    val dealWith: DealWith = DealWith.ALL,
    val flowGroup: MarketType.FlowGroup = MarketType.FlowGroup.UNKNOWN
) {

    /**
     * Each value holds the name of a provider interface as a string, so the name must stay in step
     * with that interface.
     */
    enum class ProviderType(val value:String){
        REAL_TIME("IRealtimeProvider"),
        LATEST_REALTIME("ILatestRealtimeDataProvider"),
        REALTIME_FILTER("IRealtimeProviderFilter")
    }

    enum class DealWith{
        NON,ALL,TARGET,MULTIPLE
    }

    enum class Strategy {
        NON, ONE_DAY, ONE_WEEK, ONE_MONTH
    }

    enum class Recover {
        NON,ALL,TARGET,SIGNAL,MULTIPLE,OtherQuery,HISTORY,
    }

    /**
     * The type codes are not contiguous: 1 and 10 to 20 are unused, and warrants use 21 and 31.
     */
    enum class MarketType(val type:Int){
        UNKNOWN(0),
        TSE(2),//上市
        OTC(3),//上櫃
        TMX(4),//isDefine
        OPT(5),//選擇權
        EMERGING(6),//興櫃
        TMXNIGHT(7),//夜盤
        OPTNIGHT(8), // 選擇權夜盤
        UNUSESCOPE(9),//不使用欄位
        TSEWARRANT(21), //權證
        OTCWARRENT(31) ; // 權證

        enum class FlowGroup(val type:Int)  {
            UNKNOWN(-1),
            ONE(1),
            TWO(2),
            THREE(3),
            FOUR(4),
            FIVE(5),
            SIX(6),
            SEVEN(7),
            EIGHT(8),
            NINE(9),
            TEN(10),
            ELEVEN(11),
            TWELVE(12),
            THIRTEEN(13);
            companion object{
                /**
                 * Returns null when no group has the value, whereas MarketType.getType falls back
                 * to UNKNOWN.
                 */
                fun getGroup(value: Int): FlowGroup? {
                    // A linear scan over the thirteen groups; the first match wins, so type values
                    // must stay unique.
                    for (group in values()) {
                        if (group.type == value) {
                            return group
                        }
                    }
                    return null
                }
            }
        }

        companion object{


            /**
             * JvmStatic lets Java callers use MarketType.getType(value) without going through
             * Companion.
             */
            @JvmStatic
            fun getType(value: Int): MarketType {
                for (marketType in values()) {
                    if(marketType.type == value) {
                        return marketType
                    }
                }
                // An unmatched code such as 1 or 10 maps to UNKNOWN rather than null, so callers
                // never have to handle a missing result.
                return UNKNOWN
            }
        }
    }
    /**
     * DEFAULT_TIME_RANGE is 0, so by default reviseTimeRange is zero in whatever timeUnit is set,
     * MINUTES unless changed.
     */
    companion object{
        /**
         * 預設的逾時時間 0
         */
        private const val DEFAULT_TIME_RANGE: Long = 0

        /**
         * 預設的緩存時間 250
         */
        private const val DEFAULT_BUFFER_TIME_RANGE: Long = 250
    }
}
