/*
 * Checks which parts of the shared inventory view state outlive a page switch and which outlive
 * the view model. The one-day main force sort holds on the after-hours page and drops to
 * SortStrategy.NONE on the realtime page. A price sort chosen on the realtime page is still in
 * force after switching back to after-hours. The GRID display mode set on one view model is what a
 * view model fetched later from Koin starts with. The Koin graph is started inside the test and
 * stopped in tearDown.
 */
package com.privovio.chipk.screen.mainpage.inventory

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.privovio.chipk.di.InventorySharedViewModelDefinition
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryDisplayMode
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryPageType
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.SortStrategy
import com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages.BrokerAlertMessageSource
import module.SharedPreferencesManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InventorySharedTest {

    @After
    fun tearDown() {
        // Stops the global Koin context so the next test's startKoin can start a fresh graph,
        // since Koin refuses to start twice.
        stopKoin()
        // Nulls the private static instance field of SharedPreferencesManager by reflection so the
        // next test builds a new singleton instead of reading the values this test left.
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun mainForceOrdersStayOnTheAfterHoursPageAndTheDisplayModeIsKept() {
        // The graph holds only what the shared view model needs: Gson, a BrokerAlertMessageSource
        // built on that Gson, and the view model definition itself.
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(module {
                single { Gson() }
                single { BrokerAlertMessageSource(get()) }
                viewModel(definition = InventorySharedViewModelDefinition)
            })
        }
        // Koin builds view model definitions as factories, so each get here returns a new
        // InventorySharedViewModel; the check at the end relies on that.
        val viewModel = KoinContextHandler.get().get<InventorySharedViewModel>()

        viewModel.setInventorySharedViewState(pageType = InventoryPageType.AFTER_HOURS, sortStrategy = SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE)
        assertEquals(SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE, viewModel.getSortStrategy())
        // Moving to the realtime page resets the main force sort to NONE.
        viewModel.setInventorySharedViewState(pageType = InventoryPageType.REALTIME)
        assertEquals(SortStrategy.NONE, viewModel.getSortStrategy())
        // Only the fields named are changed, so the page stays realtime while the sort and the
        // layout change.
        viewModel.setInventorySharedViewState(sortStrategy = SortStrategy.PRICE_DECREASE, displayMode = InventoryDisplayMode.GRID)
        // Back on after-hours the price sort chosen on the realtime page carries over.
        viewModel.setInventorySharedViewState(pageType = InventoryPageType.AFTER_HOURS)
        assertEquals(SortStrategy.PRICE_DECREASE, viewModel.getSortStrategy())

        // a new tab (a new ViewModel) opens in the kept display mode
        assertEquals(InventoryDisplayMode.GRID, KoinContextHandler.get().get<InventorySharedViewModel>().getLayoutType())
    }
}
