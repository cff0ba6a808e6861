/*
 * Fills the RealTimeAfterMarketWeb table with one DtnoTable per data code, then opens
 * DawnReportActivity and checks what each list shows. The seeded tables cover international and
 * Taiwan indices, industry moves, and the daily chip figures. The test polls until four lists have
 * items, then reads the adapters' current lists to check how rows are split and ordered. It lays
 * out two recyclers to check the formatted text in their first rows.
 */
package com.privovio.chipk.screen.dawnreport

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.dawnreport.adapter.DawnReportIndustryAdapter
import com.privovio.chipk.screen.dawnreport.adapter.DawnReportStockIndexAdapter
import module.usecase.dawnreport.InternationalIndexUseCaseImpl
import module.usecase.dawnreport.TaiwanIndexUseCaseImpl
import module.usecase.indexanalysis.IndexChipAnalysisUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

/** The dawn report as the main page's entry opens it, under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class DawnReportActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Adds one DtnoTable with a command code, its header row and its data rows; each use case is
     * expected to read its own code.
     */
    private fun table(cmdCode: Long, title: List<String>, vararg rows: List<String>) =
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(cmdCode, title, rows.toList()))

    @Test
    fun reportShowsIndicesIndustriesAndChipsFromTheServer() {
        table(InternationalIndexUseCaseImpl.INTERNATIONAL_INDEX_DTNO, listOf("id", "price", "change", "percent"),
            listOf("#N225", "28000", "-120", "-0.43"), listOf("#IXIC", "13000", "50", "0.39"),
            listOf("#DJI", "33000", "100", "0.30"), listOf("#FTSE", "7000", "0", "0"))
        table(TaiwanIndexUseCaseImpl.TAIWAN_INDEX_DTNO, listOf("id", "price", "change", "percent"),
            listOf("TX", "16010", "-15", "-0.09"), listOf("TWA00", "16000", "80", "0.5"))
        table(TaiwanIndexUseCaseImpl.INDUSTRY_DTNO, listOf("name", "percent"),
            listOf("半導體", "2.1"), listOf("航運", "-3.2"), listOf("金融", "0.4"), listOf("塑膠", "-0.1"),
            listOf("電子", "1.5"), listOf("觀光", "3.0"), listOf("鋼鐵", "0"))
        // Rows are dated newest first; the chip list is expected to take the first row.
        table(IndexChipAnalysisUseCaseImpl.DAILY_CHIP_DTNO, listOf("日期", "外資", "投信"),
            listOf("20210412", "35.2", "-3.1"), listOf("20210409", "1", "1"))

        val activity = Robolectric.buildActivity(DawnReportActivity::class.java, DawnReportActivity.createIntent(app)).setup().get()
        fun list(id: Int) = activity.findViewById<RecyclerView>(id)
        // Polls up to 200 times with 5 ms sleeps. return@repeat only ends the current pass, so
        // once every list has items, the remaining passes just re-check and return without
        // sleeping.
        repeat(200) {
            if (list(R.id.chip_change_recyclerView).adapter!!.itemCount > 0 && list(R.id.strong_stocks_recyclerView).adapter!!.itemCount > 0 &&
                list(R.id.news_taiwan_index_recyclerView).adapter!!.itemCount > 0 && list(R.id.news_usa_index_recyclerView).adapter!!.itemCount > 0) return@repeat
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }

        fun indices(id: Int) = (list(id).adapter as DawnReportStockIndexAdapter).currentList.map { it.id }
        // Ids are split by region, and the shown order differs from the seeded order: #DJI comes
        // before #IXIC.
        assertEquals(listOf("#DJI", "#IXIC"), indices(R.id.news_usa_index_recyclerView))
        assertEquals(listOf("#FTSE"), indices(R.id.news_european_index_recyclerView))
        assertEquals(listOf("#N225"), indices(R.id.news_asia_index_recyclerView))
        // TWA00 is listed ahead of TX even though it was seeded after it.
        assertEquals(listOf("TWA00", "TX"), indices(R.id.news_taiwan_index_recyclerView))
        fun industries(id: Int) = (list(id).adapter as DawnReportIndustryAdapter).currentList.map { it.name }
        // Strong stocks keep the three largest rises, highest first: 3.0, 2.1 and 1.5. The 0.4 row
        // is left out.
        assertEquals(listOf("觀光", "半導體", "電子"), industries(R.id.strong_stocks_recyclerView))
        // Weak stocks hold the falls, steepest first: -3.2, then -0.1. The row at 0 is in neither
        // list.
        assertEquals(listOf("航運", "塑膠"), industries(R.id.weak_stocks_recyclerView))

        val taiwan = list(R.id.news_taiwan_index_recyclerView)
        // Measuring and laying out in a 1000 by 1000 box makes the recycler bind child views, so
        // getChildAt can read a row.
        taiwan.measure(0, 0); taiwan.layout(0, 0, 1000, 1000)
        val row = taiwan.getChildAt(0)
        assertEquals("加權指數", row.findViewById<TextView>(R.id.name_textView).text)
        // TWA00's change of 80 and percent of 0.5 are shown signed with two decimals.
        assertEquals("+80.00 (+0.50%)", row.findViewById<TextView>(R.id.change_textView).text)
        val chips = list(R.id.chip_change_recyclerView)
        chips.measure(0, 0); chips.layout(0, 0, 1000, 1000)
        assertEquals("外資", chips.getChildAt(0).findViewById<TextView>(R.id.name_textView).text)
        // The foreign-investor value 35.2 is shown signed, with two decimals and the 億 unit.
        assertEquals("+35.20億", chips.getChildAt(0).findViewById<TextView>(R.id.change_textView).text)
        // Two items, one per figure column after 日期 in the newest row.
        assertEquals(2, chips.adapter!!.itemCount)
    }
}
