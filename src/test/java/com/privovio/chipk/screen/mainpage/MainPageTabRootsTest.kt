package com.privovio.chipk.screen.mainpage

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.chipk.R
import com.privovio.chipk.di.ContributionViewModelDefinition
import com.privovio.chipk.di.DetailMarketsPerformanceSharedViewModelFactory
import com.privovio.chipk.di.DetailMarketsPerformanceViewModelFactory
import com.privovio.chipk.di.LeaderboardUseCaseImplFactory
import com.privovio.chipk.di.LeaderboardViewModelDefinition
import com.privovio.chipk.di.MarketPerformanceContentViewModelDefinition
import com.privovio.chipk.di.QuoteStatisticViewModelDefinition
import com.privovio.chipk.di.TaiwanIndexChartViewModelDefinition
import com.privovio.chipk.di.TaiwanIndexViewModelFactory
import com.privovio.chipk.di.longPollingStockTick
import com.privovio.chipk.di.webSocketStockTick2
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.mainpage.index.taiwanindex.TaiwanIndexFragment
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockDay
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.mobileService.MobileService
import com.privovio.mobilebackend.mobileService.MobileServiceStandIn
import io.reactivex.Completable
import io.reactivex.Flowable
import module.usecase.product.GetProductUseCaseImpl
import module.usecase.stockcontribution.StockContributionUseCase
import module.usecase.stockcontribution.UseCaseStockContribution
import module.usecase.stockleaderboard.LeaderboardUseCase
import module.usecase.suggestion.SendUsSuggestionUseCase
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.privovio.chipk.di.ResearchReportViewModelDefinition
import com.privovio.chipk.di.UsaProductViewModelDefinition
import com.privovio.chipk.screen.mainpage.index.IndexFragment
import com.privovio.chipk.screen.mainpage.index.IndexPage
import com.privovio.chipk.screen.mainpage.index.IndexSubpage
import com.privovio.chipk.screen.mainpage.index.marketUseCaseModule
import com.privovio.chipk.screen.mainpage.index.usa.UsaProductFragment
import com.privovio.chipk.screen.mainpage.news.NewsFragment
import com.privovio.chipk.screen.mainpage.news.NewsTab
import com.privovio.chipk.screen.mainpage.news.research.ResearchReportFragment
import module.SharedPreferencesManager
import module.repository.instanttick.PollingInstantTickRepository
import module.repository.note.ReadNoteRepository
import module.repository.note.ReadNoteRepositoryImpl
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.instanttick.InstantTickUseCaseImpl
import module.usecase.news.newsUseCaseModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainPageTabRootsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        startKoin {
            androidContext(app)
            modules(marketUseCaseModule, newsUseCaseModule, module {
                single { RealTimeAfterMarketWeb() }
                single<InstantTickUseCase>(longPollingStockTick) { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
                single<InstantTickUseCase>(webSocketStockTick2) { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
                single<InstantTickUseCase> { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
                single<MobileService> { MobileServiceStandIn("http://127.0.0.1/".toHttpUrl()) }
                single<User> { object : User { override val appId = 1; override val guid = "g"; override val authToken = "t" } }
                single<SendUsSuggestionUseCase> { object : SendUsSuggestionUseCase { override fun invoke(content: String) = Completable.complete() } }
                // the contribution section is the stock page's; it stays empty here
                single<StockContributionUseCase> { object : StockContributionUseCase { override fun getContributionAndInstant() = Flowable.never<List<UseCaseStockContribution>>() } }
                factory<LeaderboardUseCase> { LeaderboardUseCaseImplFactory(this, it) }
                viewModel(definition = TaiwanIndexViewModelFactory)
                viewModel(definition = TaiwanIndexChartViewModelDefinition)
                viewModel(definition = ContributionViewModelDefinition)
                viewModel(definition = MarketPerformanceContentViewModelDefinition)
                viewModel(definition = DetailMarketsPerformanceViewModelFactory)
                viewModel(definition = DetailMarketsPerformanceSharedViewModelFactory)
                viewModel(definition = QuoteStatisticViewModelDefinition)
                viewModel(definition = LeaderboardViewModelDefinition)
                single<ReadNoteRepository> { ReadNoteRepositoryImpl(get()) }
                viewModel(definition = UsaProductViewModelDefinition)
                viewModel(definition = ResearchReportViewModelDefinition)
            })
        }
    }

    private var controller: ActivityController<AppCompatActivity>? = null

    @After
    fun tearDown() {
        // ends the pages' polling with them
        controller?.pause()?.stop()?.destroy()
        stopKoin()
        StandInServer.clear()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Shows [root] as the main page would and gives its pager and the page it shows. */
    private fun show(root: Fragment): Pair<ViewPager2, Fragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { controller = it }.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, root).commitNow()
        val pager = root.requireView().findViewById<ViewPager2>(R.id.mainpage_tab_pager_viewPager2).apply { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        shadowOf(Looper.getMainLooper()).idle()
        return pager to root.childFragmentManager.fragments.single()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun indexTabOpensAtTheSubpageARedirectNames() {
        val (pager, page) = show(IndexFragment.newInstance(IndexPage.Index(IndexSubpage.USANonTechnology), false))
        assertEquals(IndexSubpage.USANonTechnology.ordinal, pager.currentItem)
        assertTrue(page is UsaProductFragment)
    }

    @Test
    fun indexTabOpensOnTheTaiwanIndexWithItsListedIndexesPriced() {
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE) += DtnoTable(GetProductUseCaseImpl.PRODUCT_LIST_CMD_CODE, listOf("id", "name"),
            listOf("TWA00", "TWC00", "TXF1", "TXF1PM", "TWB11").map { listOf(it, "$it name") }, assignId = "TaiwanIndex")
        StandInServer.table<StockDay>(ChipKService.STOCK_DAYS) += StockDay("TWB11", 500.0, 550.0, 450.0)
        StandInServer.table<StockTrade>(ChipKService.TRADES) += StockTrade("TWB11", 1_700_000_000L, 505.0, 1, 504.0, 505.0)

        val (_, page) = show(IndexFragment.newInstance(IndexPage.Index(IndexSubpage.TaiwanIndex), false))
        assertTrue(page is TaiwanIndexFragment)
        val listed = page.requireView().findViewById<RecyclerView>(R.id.listed_taiwan_index_recyclerView)
        fun rows(): List<String> {
            shadowOf(Looper.getMainLooper()).idle()
            listed.measure(exactly(1080), exactly(1920)); listed.layout(0, 0, 1080, 1920)
            return (0 until listed.childCount).map { listed.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.listed_name_textView).text.toString() + " " + it.findViewById<TextView>(R.id.listed_price_textView).text
            }
        }
        var shown = rows()
        repeat(100) { if ("TWB11 name 505.0" !in shown) { Thread.sleep(50); shown = rows() } }
        // the indexes not pinned above the chart are listed, each priced by its tick
        assertTrue(shown.toString(), "TWB11 name 505.0" in shown)
    }

    @Test
    fun newsTabOpensAtTheTabARedirectNames() {
        val (pager, page) = show(NewsFragment.newInstance(NewsTab.ResearchReport))
        assertEquals(2, pager.currentItem)
        assertTrue(page is ResearchReportFragment)
    }
}
