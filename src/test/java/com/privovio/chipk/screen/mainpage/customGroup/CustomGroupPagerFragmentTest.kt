package com.privovio.chipk.screen.mainpage.customGroup

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.realtimeaftermarket.service.DtnoTable
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.R
import com.privovio.chipk.di.CustomGroupPagerViewModelDefinition
import com.privovio.chipk.di.CustomGroupSharedViewModelDefinition
import com.privovio.chipk.di.StockProfileUseCaseImplFactory
import com.privovio.chipk.internal.AppUser
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupViewModel
import com.privovio.chipk.screen.mainpage.customGroup.content.ViewState
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.CustomGroupRecord
import com.privovio.mobilebackend.chipk.CustomGroupService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import com.privovio.mobilebackend.dataservice.DataService
import com.privovio.mobilebackend.dataservice.FUND_ID_180_TABLE
import com.privovio.mobilebackend.dataservice.FundId180Row
import module.SharedPreferencesManager
import module.cache.DiskCache
import module.cache.DiskCacheImpl
import java.nio.file.Files
import module.repository.customgroup.CustomGroupRepositoryImpl
import module.repository.dtnostocks.AllStockListRepositoryImpl
import module.repository.instanttick.PollingInstantTickRepository
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.customgroup.CustomGroupUseCaseImpl
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.instanttick.InstantTickUseCaseImpl
import module.usecase.marketclosure.MarketClosureUseCase
import module.usecase.marketclosure.MarketClosureUseCaseImpl
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stocknamemap.StockNameMappingUseCaseImpl
import module.usecase.stockprofile.StockProfileUseCase
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The rules of my stocks' pages (the tab as the app opens it is MyStocksTest). */
@RunWith(RobolectricTestRunner::class)
class CustomGroupPagerFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val wednesday = 1_767_744_000_000L // 2026-01-07 08:00 in Taipei
    /**
     * The clock the MarketClosureUseCaseImpl lambda reads on each call; it starts on the weekday,
     * and only onADayTheMarketIsClosedThePagesOpenAfterHours moves it.
     */
    private var today = wednesday

    @Before
    fun setUp() {
        // StandInServer is an object whose tables outlive a single test, so it is emptied before
        // anything is seeded.
        StandInServer.clear()
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("member", "pw", "member-1", "token-1"))
        // The guid and token written here match the Member row above, so requests go out as a
        // signed-in member; aSignedOutMemberGetsAuthFailedAndAnEmptyGroupSaysSo breaks that match
        // by clearing the member table.
        app.getSharedPreferences("chipk_preferences", Context.MODE_PRIVATE).edit()
            .putString("member_guid", "member-1").putString("auth_token", "token-1").commit()
        // The table holds 120 generated ids, 1101 to 1220, named 股1 to 股120, plus 2330 and 2317,
        // so every group id used below resolves to a name; for example the 100-stock group
        // 1101..1200 lies wholly inside it.
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(DtnoTable(12192262, listOf("股票代號", "股票名稱", "股票性質"),
            (1..120).map { listOf("${1100 + it}", "股$it", "1") } + listOf(listOf("2330", "台積電", "1"), listOf("2317", "鴻海", "1"))))
        startKoin {
            androidContext(app)
            modules(module {
                single { RealTimeAfterMarketWeb() }
                single { DataService() }
                // A fresh temporary directory on every run keeps cache files written by earlier
                // tests out of this one.
                single<DiskCache> { DiskCacheImpl.create(Files.createTempDirectory("cache").toFile(), 270, Gson()) }
                single<User> { AppUser(Setting().apply { accessToken = "token-1" }) }
                single<CustomGroupUseCase> { CustomGroupUseCaseImpl(CustomGroupRepositoryImpl(get())) }
                // The clock goes in as a lambda over the field, so the use case reads `today` each
                // time it asks, not once when Koin builds it.
                single<MarketClosureUseCase> { MarketClosureUseCaseImpl(get()) { today } }
                single { ChipKSharedPreferences(app) }
                single<StockNameMappingUseCase> { StockNameMappingUseCaseImpl(AllStockListRepositoryImpl(get(), Gson(), null)) }
                single<StockProfileUseCase> { StockProfileUseCaseImplFactory(this, it) }
                // This qualifier has to match the get(named(...)) in the CustomGroupViewModel
                // definition below, or Koin cannot resolve that argument.
                single<InstantTickUseCase>(named("webSocketStockTick2")) { InstantTickUseCaseImpl(PollingInstantTickRepository(50)) }
                // The group id comes in as a Koin parameter, so each parametersOf(groupId) lookup
                // builds a view model for that group.
                viewModel { (groupId: String) -> CustomGroupViewModel(get(), groupId, get(named("webSocketStockTick2")), get(), get(), get()) }
                viewModel(definition = CustomGroupPagerViewModelDefinition)
                viewModel(definition = CustomGroupSharedViewModelDefinition)
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        // SharedPreferencesManager holds a static `instance`; nulling it by reflection makes the
        // next test build a new one instead of reusing this test's.
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Every group is owned by member-1, the member seeded in setUp, so the signed-in user sees it.
     */
    private fun group(id: String, name: String, position: Int, stockIds: List<String>) =
        StandInServer.table<CustomGroupRecord>(CustomGroupService.TABLE).add(CustomGroupRecord("member-1", id, name, position, stockIds))

    /**
     * The theme is set before setup so the fragment's themed views can inflate, and commitNow adds
     * the fragment synchronously so its view exists when this returns.
     */
    private fun open(mode: CustomGroupMode): Pair<AppCompatActivity, CustomGroupPagerFragment> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        controller.setup()
        val fragment = CustomGroupPagerFragment.newInstance(mode)
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return controller.get() to fragment
    }

    /**
     * Up to 200 rounds of draining the main looper and then sleeping 20 ms, about 4 s in all, so
     * work from background threads can post back; fails with the given label if the condition
     * never holds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("never: $what")
    }

    @Test
    fun afterHoursRowsTurnToAGridAndSortByRise() {
        // The group lists 2317 before 2330, and the rows keep that order until the sort button is
        // pressed.
        group("g1", "核心", 0, listOf("2317", "2330"))
        // Only 2330 gets a quote row, with oneDayMainForce 2, and it shows 主力大買; 2317 has no row
        // and shows 主力持平.
        StandInServer.table<FundId180Row>(FUND_ID_180_TABLE).add(FundId180Row("2330", "台積電", 505.0, 5.0, 1.0, 30000, oneDayMainForce = 2))

        val (_, pager) = open(CustomGroupMode.AFTER_HOURS)
        waitFor("after hours list") { pager.requireView().rows() == listOf("鴻海 2317 主力持平", "台積電 2330 主力大買") }
        // Changing the layout keeps the same rows in the same order but must give the RecyclerView
        // a GridLayoutManager with 3 columns.
        pager.requireView().findViewById<View>(R.id.changeLayoutFloatingActionButton).performClick()
        waitFor("grid") { pager.requireView().rows() == listOf("鴻海 2317 主力持平", "台積電 2330 主力大買") &&
            (pager.requireView().findViewById<RecyclerView>(R.id.custom_group_recyclerView).layoutManager as GridLayoutManager).spanCount == 3 }
        // After the sort toggle, 2330, the only stock with a quote row, has to move to the top.
        pager.requireView().findViewById<View>(R.id.changeSortFloatingActionButton).performClick()
        waitFor("rise first") { pager.requireView().rows().first().startsWith("台積電") }
    }

    /**
     * observeForever makes the LiveData active without a lifecycle owner; a null value counts as
     * not yet, and the observer is removed once the condition holds.
     */
    private fun <T> androidx.lifecycle.LiveData<T>.await(what: String, condition: (T) -> Boolean) {
        val observer = androidx.lifecycle.Observer<T> {}
        observeForever(observer)
        waitFor(what) { value?.let(condition) == true }
        removeObserver(observer)
    }

    /**
     * Each call builds a new view model for the group, puts it in realtime mode and resumes it so
     * that it starts loading.
     */
    private fun groupViewModel(groupId: String) =
        KoinContextHandler.get().get<CustomGroupViewModel> { parametersOf(groupId) }
            .apply { setCustomGroupSetting(CustomGroupSetting(CustomGroupMode.REALTIME)); resume() }

    @Test
    fun freeMembersSeeGroupsOfUnder20StocksPaidMembersUnder100() {
        // 19 stocks is one below the free member's limit, so the group shows normally.
        group("g1", "核心", 0, (1101..1119).map { "$it" })
        val viewModel = groupViewModel("g1")
        viewModel.state.await("19 for free") { it.viewState == ViewState.NORMAL && it.stocks.size == 19 }

        // The table is cleared before re-adding so g1 is replaced, not duplicated.
        StandInServer.table<CustomGroupRecord>(CustomGroupService.TABLE).clear()
        group("g1", "核心", 0, (1101..1120).map { "$it" })
        viewModel.refresh()
        // At 20 stocks a free member's group is locked, and the state carries no stocks at all.
        viewModel.state.await("20 locked for free") { it.viewState == ViewState.MORE_THAN_20_STOCKS && it.stocks.isEmpty() }

        // An auth record for member-1 makes them a paid member, which raises the limit, so the
        // same 20 stocks now show.
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord("member-1", 1, "2030/12/31"))
        viewModel.refresh()
        viewModel.state.await("20 for paid") { it.viewState == ViewState.NORMAL && it.stocks.size == 20 }

        StandInServer.table<CustomGroupRecord>(CustomGroupService.TABLE).clear()
        // 100 ids, 1101 to 1200, reach the paid member's lock.
        group("g1", "核心", 0, (1101..1200).map { "$it" })
        viewModel.refresh()
        viewModel.state.await("100 locked for paid") { it.viewState == ViewState.MORE_THAN_100_STOCKS }
    }

    @Test
    fun aSignedOutMemberGetsAuthFailedAndAnEmptyGroupSaysSo() {
        group("g1", "核心", 0, emptyList())
        val viewModel = groupViewModel("g1")
        viewModel.state.await("empty") { it.viewState == ViewState.EMPTY_CUSTOM_GROUP }

        // The stored guid and token are still there, but with no matching member on the server the
        // next refresh fails authentication.
        StandInServer.table<Member>(LoginHelper.MEMBERS).clear()
        viewModel.refresh()
        viewModel.state.await("auth failed") { it.viewState == ViewState.AUTH_FAILED }
    }

    @Test
    fun onADayTheMarketIsClosedThePagesOpenAfterHours() {
        // The calendar lists a single closure day, so on the starting weekday the shared view
        // model keeps the realtime mode it was asked for.
        val calendar = DtnoTable(MarketClosureUseCaseImpl.MARKET_CALENDAR_CMD_CODE, listOf("休市日期"), listOf(listOf("20260101")))
        StandInServer.table<DtnoTable>(RealTimeAfterMarketWeb.TABLE).add(calendar)
        val koin = KoinContextHandler.get()
        koin.get<CustomGroupSharedViewModel> { parametersOf(CustomGroupMode.REALTIME) }.setting
            .await("open on a weekday") { it.customGroupMode == CustomGroupMode.REALTIME }

        // Moves the clock six days back, onto the calendar's closure day; the second Koin lookup
        // builds a view model that reads the moved clock and switches to after hours.
        today = wednesday - 6 * 24 * 3600_000L
        koin.get<CustomGroupSharedViewModel> { parametersOf(CustomGroupMode.REALTIME) }.setting
            .await("closed on new year's day") { it.customGroupMode == CustomGroupMode.AFTER_HOURS }
    }
}

/** The rows of the group page's list as their texts, the list laid out at 1080 x 4000. */
internal fun View.rows(): List<String> {
    // Returns empty until the fragment has inflated its list, so callers can keep polling.
    val list = findViewById<RecyclerView>(R.id.custom_group_recyclerView) ?: return emptyList()
    // Measuring and laying out by hand makes the RecyclerView bind rows without a window; 4000 px
    // of height leaves room for every row these tests use.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { i ->
        val row = list.getChildAt(i)
        // Each row layout holds only some of these ids, so the missing ones are dropped and the
        // texts found are joined with spaces, giving for example "台積電 2330 主力大買".
        listOf(R.id.realtime_stock_name_textView, R.id.realtime_now_price_textView, R.id.stock_name_afterhours_stock_textView,
            R.id.mainforce_afterhours_stock_textView, R.id.stockNameListTextView, R.id.stockKeyListTextView, R.id.mainForceListTextView)
            .mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }.joinToString(" ")
    }
}
