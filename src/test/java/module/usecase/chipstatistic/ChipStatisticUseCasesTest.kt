/*
 * Checks the chip tab's trade statistics, buyer and seller counts and broker relations as the
 * app's Koin graph gives them, over broker trades held in StandInServer tables. The weighted
 * index's last close date ends the period, so two days means the fourth and the fifth. Over those
 * days, 9200 buys 60 and sells 20, 9800 buys 50 and sells 40, and 1020 buys 10 and sells 15. Their
 * nets of 40, 10 and −5 give the expected order, and the buys sum to the 120 lots used in the
 * percentage.
 */
package module.usecase.chipstatistic

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.mobilebackend.dataservice.BROKER_DAILY_TRADES_TABLE
import com.privovio.mobilebackend.dataservice.BROKER_RELATIONS_TABLE
import com.privovio.mobilebackend.dataservice.BrokerDailyTrade
import com.privovio.mobilebackend.dataservice.BrokerRelation
import module.SharedPreferencesManager
import module.usecase.brokeragerelation.BrokerageRelation
import module.usecase.brokeragerelation.BrokerageRelationUseCase
import module.usecase.brokeragetradestatistic.BrokerageTradeStatistic
import module.usecase.brokeragetradestatistic.BrokerageTradeStatisticUseCase
import module.usecase.tradedate.TradeDateUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The chip analysis tab's use cases as the app's Koin graph gives them, over the brokers' trades on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class ChipStatisticUseCasesTest {

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun theStatisticsSumTheBrokersTradesOfThePeriodUpToTheLatestTradeDate() {
        // Both the member login and the backend Setting carry the token before any use case is
        // taken from Koin.
        SharedPreferencesManager.getInstance().setMemberLogin("guid-1", "token-1")
        val koin = KoinContextHandler.get()
        koin.get<Setting>(BACKEND2_SETTING).accessToken = "token-1"
        // the weighted index last closed on the 5th
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(TradeDateUseCaseImpl.TWA00_CMD_CODE,
            listOf("股票代號", "股票名稱", "收盤價", "日期"), listOf(listOf("TWA00", "加權指數", "17500", "20240105"))))
        fun trade(stockId: String, date: String, brokerId: String, brokerName: String, buy: Long, sell: Long) =
            StandInServer.table<BrokerDailyTrade>(BROKER_DAILY_TRADES_TABLE).add(BrokerDailyTrade(stockId, date, brokerId, brokerName, buy, sell))
        // Rows of the third fall before the two-day period and are expected to count nowhere.
        trade("2330", "20240103", "9800", "元大", 100, 10)
        trade("2330", "20240103", "9200", "凱基", 5, 50)
        trade("2330", "20240104", "9800", "元大", 30, 0)
        trade("2330", "20240104", "9200", "凱基", 0, 20)
        trade("2330", "20240104", "1020", "合庫", 10, 10)
        trade("2330", "20240105", "9800", "元大", 20, 40)
        trade("2330", "20240105", "9200", "凱基", 60, 0)
        trade("2330", "20240105", "1020", "合庫", 0, 5)
        // This is a day after the index's last close, so these 1000 lots are expected to be left
        // out.
        trade("2330", "20240108", "9800", "元大", 1000, 0)
        // This row is for another stock; its 999 lots must not reach the figures for 2330.
        trade("2317", "20240105", "9800", "元大", 999, 0)
        StandInServer.table<BrokerRelation>(BROKER_RELATIONS_TABLE).add(BrokerRelation("2330", "9200", "凱基", "地緣券商"))
        // The relation for 9800 is for 2317, so only 9200 should appear among the relations for
        // 2330.
        StandInServer.table<BrokerRelation>(BROKER_RELATIONS_TABLE).add(BrokerRelation("2317", "9800", "元大", "地緣券商"))

        // the 4th and 5th, largest net buyer first
        assertEquals(
            listOf(BrokerageTradeStatistic("9200", "凱基", 60, 20), BrokerageTradeStatistic("9800", "元大", 50, 40), BrokerageTradeStatistic("1020", "合庫", 10, 15)),
            koin.get<BrokerageTradeStatisticUseCase>()("2330", 2).blockingGet()
        )
        // 120 lots; two brokers bought and one sold on balance: (40 + 10 - 5) / 120
        assertEquals(ChipStatistic(2, 120, 2, 1, 37.5), koin.get<ChipStatisticUseCase>()("2330", 2).blockingGet())
        // The 60 and 0 for 9200 match its buy and sell on the fifth alone, not its two-day sums of
        // 60 and 20.
        assertEquals(listOf(BrokerageRelation("9200", "凱基", "地緣券商", 60, 0)), koin.get<BrokerageRelationUseCase>()("2330").blockingGet())
    }
}
