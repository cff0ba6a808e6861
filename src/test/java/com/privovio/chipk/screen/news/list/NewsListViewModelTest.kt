/*
 * Checks NewsListViewModel's stock news filter and its view counting against StandInServer's
 * ARTICLES table. Each test starts a fresh Koin graph from the real backend, ocean and news
 * modules plus a test module that supplies the ad use case and the view model definition. RxJava's
 * io scheduler and RxAndroid's main scheduler are both replaced with trampoline, so the view
 * model's streams run synchronously on the test thread. That is why assertions can follow
 * setStockInfo and addNewsViewCount with no waiting. tearDown stops Koin and resets both plugins,
 * because Koin cannot be started again while an instance is running.
 */
package com.privovio.chipk.screen.news.list

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.ocean.di.oceanServiceModule
import com.privovio.backend2.ocean.service.OceanArticleRecord
import com.privovio.backend2.ocean.service.OceanWeb
import com.privovio.backend2.ocean.service.StockTag
import com.privovio.chipk.di.NewsListViewModelDefinition
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import module.chipk.AdService
import module.repository.admob.AdRepositoryImpl
import module.usecase.admob.AdUseCase
import module.usecase.admob.AdUseCaseImpl
import module.usecase.news.newsUseCaseModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** A stock's news list (the daily headlines are the news tab's test in MainPageActivityTest). */
@RunWith(RobolectricTestRunner::class)
class NewsListViewModelTest {
    /**
     * A getter rather than a stored field, so each access looks the table up again after setUp's
     * clear.
     */
    private val articles get() = StandInServer.table<OceanArticleRecord>(OceanWeb.ARTICLES)

    @Before
    fun setUp() {
        StandInServer.clear()
        // Trampoline runs each scheduled task immediately on the calling thread, removing any need
        // to wait for background threads.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(backendBaseModule, oceanServiceModule, newsUseCaseModule, module {
                single<AdUseCase> { AdUseCaseImpl(AdRepositoryImpl(AdService(get()))) }
                viewModel(definition = NewsListViewModelDefinition)
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * The string is handed to the view model definition as its injection parameter.
     */
    private fun viewModel() = KoinContextHandler.get().get<NewsListViewModel> { parametersOf("news-ad-unit") }

    private fun titles(viewModel: NewsListViewModel) =
        (viewModel.state.value as NewListState.Success).allDataList.map { (it as NewsListViewData.NewsArticleViewViewData).title }

    @Test
    fun stockNewsListsTheStocksArticlesAndCountsViews() {
        // Only the first article carries the 2330 tag, so setStockInfo for 2330 should list "TSMC"
        // alone.
        articles += OceanArticleRecord(1L, 1L, 1_700_000_000L, "TSMC", stockTags = listOf(StockTag("2330", "台積電")))
        articles += OceanArticleRecord(2L, 1L, 1_700_000_001L, "other", stockTags = listOf(StockTag("2317", "鴻海")))
        val viewModel = viewModel()

        viewModel.setStockInfo(NewsDisplayFrom.NewsList, "2330", "台積電")
        viewModel.addNewsViewCount(1L)

        assertEquals(listOf("TSMC"), titles(viewModel))
        // The stored record itself is checked, so the count must reach the ARTICLES table and not
        // just the view model.
        assertEquals(1, articles.first { it.articleId == 1L }.viewCount)
    }
}
