package com.privovio.chipk.screen.mainpage.recommendStock.official.focus

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.R
import com.privovio.chipk.di.FocusViewModelDefinition
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.StockEvent
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.Timeline
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.chipk.variable.RealtimeChipConditionData
import com.privovio.mobilebackend.trialService.TrialAllowance
import com.privovio.mobilebackend.trialService.TrialService
import java.nio.file.Files
import module.SharedPreferencesManager
import module.cache.DiskCacheImpl
import module.repository.dtnostocks.AllStockListRepositoryImpl
import module.repository.instanttick.PollingInstantTickRepository
import module.repository.realtimechipcondition.RealtimeChipConditionRepositoryImpl
import module.usecase.instanttick.InstantTickUseCaseImpl
import module.usecase.realtimechipcondition.ChipCondition
import module.usecase.realtimechipcondition.RealtimeChipConditionUseCase
import module.usecase.realtimechipcondition.RealtimeChipConditionUseCaseImpl
import module.usecase.realtimechipcondition.RealtimeCondition
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stocknamemap.StockNameMappingUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class FocusFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        StandInServer.clear()
        app.getSharedPreferences("chipk_preferences", Context.MODE_PRIVATE).edit()
            .putString("member_guid", "member-1").putString("auth_token", "token-1").commit()
        val user = object : User {
            override val guid = "member-1"
            override val authToken = "token-1"
            override val appId = 1
        }
        val cache = DiskCacheImpl.create(Files.createTempDirectory("cache").toFile(), 270, Gson())
        startKoin {
            androidContext(app)
            modules(module {
                single<StockNameMappingUseCase> { StockNameMappingUseCaseImpl(AllStockListRepositoryImpl(RealTimeAfterMarketWeb(), Gson(), cache)) }
                single<RealtimeChipConditionUseCase> {
                    RealtimeChipConditionUseCaseImpl(RealtimeChipConditionRepositoryImpl(user), InstantTickUseCaseImpl(PollingInstantTickRepository()), get())
                }
                single { TrialService() }
                viewModel<FocusViewModel>(definition = FocusViewModelDefinition)
            })
        }
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(12192262, listOf("股票代號", "股票名稱", "股票性質"),
            listOf(listOf("0050", "元大台灣50", "5"), listOf("2330", "台積電", "1"), listOf("2454", "聯發科", "1"))))
        StandInServer.table<RealtimeChipConditionData>(ChipKService.REALTIME_CHIP_CONDITIONS).addAll(listOf(
            RealtimeChipConditionData("2330", 600.0, 1.0, now - 120, RealtimeCondition.NewHigh.flag or RealtimeCondition.VolumeSurge.flag, ChipCondition.MajorBuy.flag),
            RealtimeChipConditionData("2454", 900.0, -2.0, now - 60, RealtimeCondition.NewLow.flag, ChipCondition.MajorSell.flag),
            RealtimeChipConditionData("0050", 150.0, 0.5, now - 60, RealtimeCondition.NewHigh.flag, ChipCondition.LargeOrderSell.flag),
            RealtimeChipConditionData("2317", 100.0, 0.5, now - 86_400, RealtimeCondition.NewHigh.flag, ChipCondition.MajorBuy.flag)
        ))
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS).add(StockDay("2330", 600.0, 660.0, 540.0))
        StandInServer.table<StockTrade>(ChipKService.TRADES).add(StockTrade("2330", now, 612.0, 5, 611.0, 612.0))
    }

    @After
    fun tearDown() {
        stopKoin()
        StandInServer.clear()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun todaysHitsOfTheChosenConditionsShowNewestFirstWithTheLiveQuote() {
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("member-1", 1, "2030/12/31"))
        val type = FocusType("焦點篩選", RealtimeCondition.NewHigh.flag or RealtimeCondition.NewLow.flag, ChipCondition.MajorBuy.flag or ChipCondition.MajorSell.flag)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FocusFragment.newInstance(type)).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.focus_recyclerView)
        val events = { (list.adapter as FocusEventAdapter).currentList }
        waitUntil { events().filterIsInstance<StockEvent>().any { it.price == 612.0 } }

        assertEquals(listOf(Timeline((now - 60) * 1000, true), Timeline((now - 120) * 1000, false)), events().filterIsInstance<Timeline>())
        assertEquals(listOf("2454" to "聯發科", "2330" to "台積電"), events().filterIsInstance<StockEvent>().map { it.stockId to it.stockName })
        assertEquals(listOf(RealtimeCondition.NewHigh, RealtimeCondition.VolumeSurge), events().filterIsInstance<StockEvent>()[1].realtimeConditions)
        waitUntil { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.stockNameTextView)?.text == "聯發科" }
        assertEquals("聯發科", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.stockNameTextView).text)
    }

    @Test
    fun aFreeMembersEventsAreLockedWithoutTrialsLeft() {
        val event = StockEvent("2330", "台積電", module.usecase.stocknamemap.StockProperty.STOCK, 600.0, 1.0, now * 1000, 1, 1, now)
        assertEquals(true, event.isLocked().blockingGet())

        StandInServer.table<TrialAllowance>(TrialService.ALLOWANCES).add(TrialAllowance("official_realtime", 3))
        assertEquals(false, event.isLocked().blockingGet())

        StandInServer.table<TrialAllowance>(TrialService.ALLOWANCES).clear()
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("member-1", 1, "2030/12/31"))
        assertEquals(false, event.isLocked().blockingGet())
    }
}
