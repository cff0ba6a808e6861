package com.privovio.chipk.screen.mainpage.media

import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.media.di.mediaServiceModule
import com.privovio.backend2.media.service.LiveRoom
import com.privovio.backend2.media.service.MediaPurchase
import com.privovio.backend2.media.service.MediaVideo
import com.privovio.backend2.media.service.MediaWeb
import com.privovio.chipk.R
import com.privovio.chipk.di.BoughtListViewModelFactory
import com.privovio.chipk.di.LiveListViewModelFactory
import com.privovio.chipk.di.VideoListViewModelFactory
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import module.SharedPreferencesManager
import module.usecase.media.mediaUseCaseModule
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
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MediaPagerFragmentTest {
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        StandInServer.clear()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(backendBaseModule, mediaServiceModule, mediaUseCaseModule, module {
                viewModel(definition = LiveListViewModelFactory)
                viewModel(definition = VideoListViewModelFactory)
                viewModel(definition = BoughtListViewModelFactory)
            })
        }
        KoinContextHandler.get().get<Setting>(BACKEND2_SETTING).accessToken = "token-m1"
        StandInServer.table<MediaVideo>(MediaWeb.VIDEOS).apply {
            add(MediaVideo(1L, "免費教學", now - 100, isFree = true))
            add(MediaVideo(2L, "付費課程", now - 50, isFree = false))
            add(MediaVideo(3L, "付費新課", now - 10, isFree = false))
        }
        StandInServer.table<MediaPurchase>(MediaWeb.PURCHASES).apply {
            add(MediaPurchase("token-m1", 2L))
            add(MediaPurchase("token-m2", 3L))
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun open(): Pair<FragmentActivity, MediaPagerFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MediaPagerFragment.newInstance(MediaPageStatus.Live.value)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return activity to fragment
    }

    private fun FragmentActivity.titles(): List<String> {
        val list = findViewById<RecyclerView>(R.id.media_list_recyclerView)
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textView_media_itemSubtitle).text.toString()
        }
    }

    @Test
    fun theTabShowsFreeLivesThenVideosFreeAndPaidThenTheMembersBoughtOnes() {
        StandInServer.table<LiveRoom>(MediaWeb.LIVE_ROOMS).apply {
            add(LiveRoom(10L, "盤中直播", now - 60, now + 3600))
            add(LiveRoom(11L, "已結束", now - 7200, now - 3600))
        }
        val (activity, fragment) = open()
        assertEquals(listOf("盤中直播"), activity.titles())

        val topView = fragment.getTopView(FrameLayout(activity))
        topView.findViewById<TextView>(R.id.media_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("免費教學"), activity.titles())

        activity.findViewById<TextView>(R.id.pay_title_text).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("付費新課", "付費課程"), activity.titles())

        topView.findViewById<TextView>(R.id.media_bought_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("付費課程"), activity.titles())
    }

    @Test
    fun withNoFreeLiveOnAirThePaidLivesShow() {
        StandInServer.table<LiveRoom>(MediaWeb.LIVE_ROOMS).add(LiveRoom(12L, "付費直播", now + 600, now + 4200, isFree = false))

        val (activity, _) = open()

        assertEquals(listOf("付費直播"), activity.titles())
    }
}
