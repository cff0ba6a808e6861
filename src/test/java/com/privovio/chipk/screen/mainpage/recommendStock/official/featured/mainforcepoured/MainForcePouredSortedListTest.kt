package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import module.SharedPreferencesManager
import module.chipk.memorycache.AuthStatusCache
import module.usecase.stocknamemap.StockProperty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainForcePouredSortedListTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        startKoin { androidContext(app) }
        app.getSharedPreferences("chipk_preferences", Context.MODE_PRIVATE).edit()
            .putString("member_guid", "member-1").putString("auth_token", "token-1").commit()
    }

    @After
    fun tearDown() {
        stopKoin()
        StandInServer.clear()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun locked(): Map<String, Boolean> {
        AuthStatusCache.getMemberAuthStatus().blockingGet()
        val rows = listOf("2454", "2330", "2317", "1101").map { MainForcePouredData(it, it, StockProperty.STOCK, it.toInt()) }
        val sorted = MainForcePouredSortedList().apply { setMainForcePouredFrom(rows) }
        return sorted.getMainForcePouredDataList(MainForcePouredSortStrategy.SORT_DOWN_BY_BOUGHT_SOLD_OVER).associate { it.stockId to it.isLocked }
    }

    @Test
    fun aFreeMemberSeesOnlyTheFirstTwoStocksByIdAndAPayingMemberAll() {
        assertEquals(mapOf("2454" to true, "2330" to true, "2317" to false, "1101" to false), locked())

        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("member-1", 1, "2030/12/31"))
        assertEquals(mapOf("2454" to false, "2330" to false, "2317" to false, "1101" to false), locked())
    }
}
