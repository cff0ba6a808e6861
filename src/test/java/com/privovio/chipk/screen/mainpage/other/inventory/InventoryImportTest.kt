/*
 * Exercises the broker inventory flow: listing offered brokers, importing one account's holdings,
 * rejecting bad credentials, refreshing stored imports, and running a whole import through the
 * fetch, import and sync screens. setUp seeds one member, three brokers, remote config rules and
 * one broker account, then signs in. The Rx io and main schedulers are swapped for trampoline, so
 * view model calls finish before the next line runs. Stored imports are written and read through
 * the InventoryEncryption taken from the app's Koin graph.
 */
package com.privovio.chipk.screen.mainpage.other.inventory

import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigValue
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.InventoryFetchActivity
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.InventoryFetchViewModel
import com.privovio.chipk.screen.mainpage.other.inventory.inventoryimport.InventoryImportActivity
import com.privovio.chipk.screen.mainpage.other.inventory.sync.InventorySyncActivity
import com.privovio.chipk.screen.mainpage.other.inventory.sync.InventorySyncViewModel
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.brokerdatatransmission.BrokerAccount
import com.privovio.mobilebackend.brokerdatatransmission.BrokerDataTransmissionService
import com.privovio.mobilebackend.brokerdatatransmission.ImportableBroker
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.error.InventoryWsException
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory.InventoryDetail
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import module.LoadingState
import module.SharedPreferencesManager
import module.usecase.inventory.BrokerImportedStatus
import module.usecase.inventory.InventoryDiffUseCase
import module.usecase.inventory.InventoryEncryption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** Broker holdings imported, synced and listed, under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class InventoryImportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One holding of 1000 shares of 2330 with tradeCost 500_000.0. It serves as the broker
     * account's data and as the seeded imports, so the equality checks all compare against this
     * same list.
     */
    private val holding = listOf(Inventory("2330", listOf(InventoryDetail(tradingType = 0, share = 1000, tradeCost = 500_000.0))))

    /**
     * A getter rather than a stored value, so each use looks up the Koin context as it is at that
     * moment instead of at construction.
     */
    private val encryption get() = KoinContextHandler.get().get<InventoryEncryption>()

    @Before
    fun setUp() {
        StandInServer.clear()
        // Trampoline runs scheduled work on the calling thread, so results are already set when
        // the asserts read them. tearDown resets both handlers.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("a@b.c", "pw", "member-1", "token-1"))
        // displayOrder ranks B2 (1) ahead of B1 (2) and B3 (3).
        StandInServer.table<ImportableBroker>(BrokerDataTransmissionService.BROKERS).addAll(listOf(
            ImportableBroker("B1", "元富", "元富", displayOrder = 2, red = 200),
            ImportableBroker("B2", "凱基", "凱基", displayOrder = 1),
            ImportableBroker("B3", "永豐", "永豐", displayOrder = 3)
        ))
        // The rules match brokers by name. The entry named like B3 is hidden from members who
        // never imported it. The entry named like B1 gets an alertMessage, which the fetch test
        // expects as B1's unimportableMsg. inviteStoreRating is the flag the import test sees as a
        // rating request.
        StandInServer.table<RemoteConfigValue>(FirebaseRemoteConfig.TABLE).addAll(listOf(RemoteConfigValue("brokerAlertMessages",
            """[{"name":"永豐","isShowToNewUser":false},{"name":"元富","alertMessage":"維護中"}]"""), RemoteConfigValue("inviteStoreRating", "true")))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // Only account A123456789 with password secret exists at B2, and it returns holding. The
        // failure test depends on any other account or password being rejected.
        StandInServer.table<BrokerAccount>(BrokerDataTransmissionService.ACCOUNTS).add(BrokerAccount("B2", "A123456789", "secret", holding))
        AppRun.signIn("member-1", "token-1")
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        AppRun.reset()
    }

    @Test
    fun fetchListsTheOfferedBrokersAndDropsTheOnesNoLongerOffered() {
        // OLD is not among the offered brokers and should be dropped from storage. B1 is stored as
        // already imported.
        encryption.encryptAndStore(listOf(
            BrokerImportedStatus("OLD", "舊券商", holding, "A1", "p", 1L, true),
            BrokerImportedStatus("B1", "元富", holding, "A123456789", "p", 2L, true)
        ))

        // Reads the state synchronously and relies on the trampoline schedulers having filled
        // brokerImportedStatuses, so neither !! meets null.
        val items = KoinContextHandler.get().get<InventoryFetchViewModel>().getState().value!!.brokerImportedStatuses!!

        // 永豐 is not shown to members who never imported from it
        assertEquals(listOf("B1" to true, "B2" to false), items.map { it.brokerId to it.importStatus })
        // Item 0 is B1. It stays listed as imported despite its alert, and its message comes from
        // the remote config rule.
        assertEquals("維護中" to "元富", items[0].unimportableMsg to items[0].brokerIconName)
        // Storage ends with B1 and B2 in that order. OLD is removed, and B3 is left out because it
        // is hidden from members who never imported it.
        assertEquals(listOf("B1", "B2"), encryption.getCurrentInventory().map { it.brokerId })
    }

    @Test
    fun importStoresTheAccountsHoldingsEncrypted() {
        val viewModel = KoinContextHandler.get().get<InventorySyncViewModel>()
        viewModel.getProgress()
        // The right account and password for B2, so the import finishes and is stored with
        // importStatus true.
        viewModel.getInventory("B2", "A123456789", "secret")

        assertTrue(viewModel.state.value!!.getInventoryLoadingState is LoadingState.Finished)
        assertEquals(100, viewModel.progressState.value!!.progress)
        val stored = encryption.getCurrentInventory().single()
        assertEquals(Triple("B2", true, holding), Triple(stored.brokerId, stored.importStatus, stored.inventories))
        assertTrue(SharedPreferencesManager.getInstance().isInventoryImported)
        // A successful import, with inviteStoreRating set to "true" in remote config, asks for an
        // app rating.
        assertTrue(viewModel.isNeedTriggerAppRating.value!!)
        // The encrypted preference string must not contain the account password as plain text.
        assertTrue(!SharedPreferencesManager.getInstance().encryptBrokerImportedStatuses.contains("secret"))
    }

    @Test
    fun importFailsOnAnUnknownAccountOrAWrongPassword() {
        val viewModel = KoinContextHandler.get().get<InventorySyncViewModel>()
        // B123456789 does not exist at B2. The failure is reported through LoadingState.Error in
        // the state rather than thrown.
        viewModel.getInventory("B2", "B123456789", "secret")
        assertTrue((viewModel.state.value!!.getInventoryLoadingState as LoadingState.Error).exception is InventoryWsException.AccountNotExistException)
        // A known account with the wrong password gives LoginException. The final check shows that
        // neither failure stored anything.
        viewModel.getInventory("B2", "A123456789", "wrong")
        assertTrue((viewModel.state.value!!.getInventoryLoadingState as LoadingState.Error).exception is InventoryWsException.LoginException)
        assertTrue(encryption.getCurrentInventory().isEmpty())
    }

    @Test
    fun syncRefreshesImportedBrokersAndKeepsFailedOnesAsTheyWere() {
        // B2 is stored with no holdings and the right password. B1 is stored with an account the
        // server does not have. Their import times are 1 and 2.
        encryption.encryptAndStore(listOf(
            BrokerImportedStatus("B2", "凱基", emptyList(), "A123456789", "secret", 1L, true),
            BrokerImportedStatus("B1", "元富", holding, "A987654321", "old", 2L, true)
        ))

        // blockingGet waits until every stored broker has been refreshed. The result is a map
        // keyed by broker id.
        val diffs = KoinContextHandler.get().get<InventoryDiffUseCase>().getInventoryDiff().blockingGet()

        assertEquals(holding, diffs.getValue("B2").inventories)
        // B1's refresh fails with AccountNotExistException, yet the next assertion shows its
        // stored holdings kept as they were.
        assertTrue(diffs.getValue("B1").exception is InventoryWsException.AccountNotExistException)
        val stored = encryption.getCurrentInventory()
        assertEquals(listOf("B2" to holding, "B1" to holding), stored.map { it.brokerId to it.inventories })
        // B2's refreshed import time must be later than both seeded values.
        assertTrue(stored[0].importTime > 2L)
    }

    @Test
    fun aMemberImportsABrokersHoldingsFromTheFetchPage() {
        // setup drives the activity through create, start and resume, so the list is filled from
        // the seeded brokers.
        val fetch = Robolectric.buildActivity(InventoryFetchActivity::class.java, InventoryFetchActivity.createIntent(app)).setup().get()
        // measure(0, 0) passes UNSPECIFIED specs, so the list sizes itself to its content. layout
        // then binds the rows.
        val list = fetch.findViewById<RecyclerView>(R.id.fetch_status_recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.broker_name_textView).text == "凱基證券" }
        row.findViewById<TextView>(R.id.action_textView).performClick()

        // Robolectric records start requests without launching them, so the intent from the row's
        // action is used to build the import activity by hand.
        val import = Robolectric.buildActivity(InventoryImportActivity::class.java, shadowOf(fetch).nextStartedActivity).setup().get()
        import.findViewById<EditText>(R.id.account_editText).setText("a123456789")
        import.findViewById<EditText>(R.id.password_editText).setText("secret")
        import.findViewById<TextView>(R.id.import_inventory_button).performClick()
        val syncIntent = shadowOf(import).nextStartedActivity
        assertEquals(InventorySyncActivity::class.java.name, syncIntent.component!!.className)
        // Building the sync activity runs the import itself. With trampoline schedulers it
        // completes during setup.
        Robolectric.buildActivity(InventorySyncActivity::class.java, syncIntent).setup()

        // Picks the single broker stored as successfully imported. single fails if there are none
        // or several.
        val stored = encryption.getCurrentInventory().single { it.importStatus }
        assertEquals(listOf("B2", "凱基", "A123456789"), listOf(stored.brokerId, stored.brokerName, stored.account))
        assertEquals(holding, stored.inventories)
    }
}
