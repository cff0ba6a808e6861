package com.privovio.chipk.screen.mainpage.index.usa

import com.privovio.chipk.di.UsaProductViewModelDefinition
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.R
import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.screen.mainpage.index.marketUseCaseModule
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import module.SharedPreferencesManager
import module.repository.instanttick.PollingInstantTickRepository
import module.repository.usa.UsaPreviousPriceRepositoryImpl
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.instanttick.InstantTickUseCaseImpl
import module.usecase.product.GetProductUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class UsaProductFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        startKoin {
            androidContext(app)
            modules(marketUseCaseModule, module {
                single { RealTimeAfterMarketWeb() }
                single<InstantTickUseCase>(named("longPollingStockTick")) { InstantTickUseCaseImpl(PollingInstantTickRepository()) }
                viewModel<UsaProductViewModel>(definition = UsaProductViewModelDefinition)
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        StandInServer.clear()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun freeMemberSeesPreviousClosesAndTheUpgradeDialog() {
        val tables = StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE)
        tables += DtnoTable(GetProductUseCaseImpl.PRODUCT_LIST_CMD_CODE, listOf("id", "name", "market"),
            listOf(listOf("AAPL", "蘋果", "US"), listOf("MSFT", "微軟", "US")), assignId = "USATechnology")
        tables += DtnoTable(UsaPreviousPriceRepositoryImpl.PREVIOUS_PRICE_CMD_CODE, listOf("id", "close"), listOf(listOf("AAPL", "189.5")))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UsaProductFragment.newInstance("美股科技", ProductScope.USATechnology)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val rows = activity.findViewById<RecyclerView>(R.id.product_recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val shown = (0 until rows.childCount).map { rows.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.product_name_textView).text.toString() to it.findViewById<TextView>(R.id.close_price_textView).text.toString()
        }
        // a free member gets no ticks: the previous close, or a dash without one
        assertEquals(listOf("蘋果" to "189.50", "微軟" to "-"), shown)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.usa_upgrade_message), dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
