package com.privovio.chipk.screen.mainpage

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.R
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
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
                single<InstantTickUseCase>(named("longPollingStockTick")) { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
                single<ReadNoteRepository> { ReadNoteRepositoryImpl(get()) }
                viewModel(definition = UsaProductViewModelDefinition)
                viewModel(definition = ResearchReportViewModelDefinition)
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        StandInServer.clear()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Shows [root] as the main page would and gives its pager and the page it shows. */
    private fun show(root: Fragment): Pair<ViewPager2, Fragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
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
    fun newsTabOpensAtTheTabARedirectNames() {
        val (pager, page) = show(NewsFragment.newInstance(NewsTab.ResearchReport))
        assertEquals(1, pager.currentItem)
        assertTrue(page is ResearchReportFragment)
    }
}
