/*
 * Exercises the billing use case against PlayStore and the tables of StandInServer. setUp starts
 * Koin, takes the concrete BillingUseCaseImpl, signs in a member by setting the access token and
 * lists the month plan in both catalogues. connect() installs the store package before starting
 * the connection. Purchases run in a MainScope coroutine while the test idles the main looper,
 * waits for the store's purchase screen and answers it through PlayStore. authorized() asks the
 * backend which products the current token holds, so switching the token shows which member a
 * purchase or a recovery was credited to.
 */
package com.privovio.purchase.usecase

import android.app.Activity
import android.app.Application
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.SkuDetails
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.billing.di.billingServiceModule
import com.privovio.backend2.billing.service.BillingWeb
import com.privovio.backend2.billing.service.api.getproductinfo.ProductInformation
import com.privovio.backend2.billing.service.common.Authorization
import com.privovio.purchase.di.purchaseUseCaseModule
import com.privovio.purchase.model.data.ConnectionEvent
import com.privovio.purchase.model.exception.PurchaseException
import com.privovio.purchase.model.product.Product
import com.privovio.purchase.model.product.ProductType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.PlayPurchase
import standin.PlayStore
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class BillingUseCaseTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    private val koin get() = KoinContextHandler.get()
    private lateinit var billing: BillingUseCaseImpl
    private val month = Product("vip_month", ProductType.Subscription)

    @Before
    fun setUp() {
        StandInServer.clear()
        startKoin { modules(listOf(backendBaseModule, billingServiceModule, purchaseUseCaseModule)) }
        billing = koin.get<BillingUseCase>() as BillingUseCaseImpl
        // The access token identifies the member to the backend; recoverySendsStoredPurchasesAgain
        // later switches it to act as other members.
        koin.get<Setting>(BACKEND2_SETTING).accessToken = "member-a"
        // both the store and the company sell the month plan
        StandInServer.table<SkuDetails>(PlayStore.SKUS).add(SkuDetails("vip_month", "subs"))
        StandInServer.table<ProductInformation>(BillingWeb.PRODUCTS).add(ProductInformation("vip_month"))
    }

    @After
    fun tearDown() = stopKoin()

    private fun connect() {
        // A connection succeeds only if the store's package is installed, as
        // billingUnavailableWithoutTheStore shows.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = PlayStore.PACKAGE })
        billing.startConnection(app)
    }

    private fun idleUntil(done: () -> Boolean) {
        // The condition is checked before each turn, so a condition that is already true returns
        // without idling; the wait fails after 1000 rounds of 5 ms.
        repeat(1000) {
            if (done()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    /** Runs on the main thread as the app does, letting the looper turn until it ends. */
    private fun <T> onMain(block: suspend () -> T): T {
        // The coroutine runs on the main dispatcher, which moves only when the looper idles; once
        // the call is complete, runBlocking on await just returns its result or rethrows its
        // failure.
        val call = MainScope().async { block() }
        idleUntil { call.isCompleted }
        return runBlocking { call.await() }
    }

    /** Buys [product]; [answer] is the user's answer on the store's purchase screen. */
    private fun buy(product: Product = month, answer: () -> Unit = { PlayStore.buy() }): Result<Authorization> {
        val call = MainScope().async { billing.purchase(activity, product) }
        // Waits until the purchase flow has shown the store's screen before answering it, then
        // waits until the purchase call returns.
        idleUntil { PlayStore.isScreenShown }
        answer()
        idleUntil { call.isCompleted }
        return runBlocking { call.await() }
    }

    private fun authorized() = runBlocking { billing.getAuthStatus() }.getOrThrow().products

    @Test
    fun connectionEventsFollowTheStoreService() {
        assertEquals(ConnectionEvent.Disconnected, billing.connectionEventFlow.value)
        connect()
        assertEquals(ConnectionEvent.Connected, billing.connectionEventFlow.value)
        assertTrue(billing.isConnected())

        // Stopping the store service moves the state to Disconnected without any call from the
        // test; a new startConnection connects again.
        PlayStore.stopService()
        assertEquals(ConnectionEvent.Disconnected, billing.connectionEventFlow.value)
        billing.startConnection(app)
        assertTrue(billing.isConnected())
    }

    @Test
    fun productsAreQueriedAndMatchedToTheAppsIds() = runBlocking {
        connect()
        // vip_year exists only in the store and vip_week only in the company list, so each one
        // triggers a different failure.
        StandInServer.table<SkuDetails>(PlayStore.SKUS).add(SkuDetails("vip_year", "subs"))
        StandInServer.table<ProductInformation>(BillingWeb.PRODUCTS).add(ProductInformation("vip_week"))
        val company = ProductInfoLoader(koin.get()).load().getOrThrow()
        // Queries the store for one id and matches the result against the company list;
        // runCatching keeps a matcher failure as a value to assert on.
        fun match(id: String) = runCatching {
            val product = Product(id, ProductType.Subscription)
            ProductMatcher(company, runBlocking { ProductInfoQuery(billing, product).query() }.getOrThrow(), product).match()
        }

        val (companyProduct, googleProduct) = match("vip_month").getOrThrow()
        assertEquals("vip_month", companyProduct.productId)
        assertEquals("vip_month", googleProduct.sku)
        // A product found only in the store fails with CompanyProductNotExist; one found only in
        // the company list fails with GoogleProductNotExist.
        assertEquals(PurchaseException.CompanyProductNotExist, match("vip_year").exceptionOrNull())
        assertEquals(PurchaseException.GoogleProductNotExist, match("vip_week").exceptionOrNull())
    }

    @Test
    fun boughtSubscriptionIsVerifiedAndAuthorized() {
        connect()
        assertEquals(emptyList<String>(), authorized())

        assertEquals(listOf("vip_month"), buy().getOrThrow().products)
        assertEquals(listOf("vip_month"), authorized())
    }

    @Test
    fun recoverySendsStoredPurchasesAgain() {
        connect()
        // With nothing bought, recovery succeeds with an empty list of products instead of
        // failing.
        assertEquals(emptyList<String>(), onMain { billing.recoverPurchase(listOf(month)) }.getOrThrow().products)

        buy()
        // another member signs in on the device that holds the purchase
        koin.get<Setting>(BACKEND2_SETTING).accessToken = "member-b"
        // The purchase was credited to member-a, so member-b starts with nothing; recovery then
        // credits the stored purchase to member-b.
        assertEquals(emptyList<String>(), authorized())
        assertEquals(listOf("vip_month"), onMain { billing.recoverPurchase(listOf(month)) }.getOrThrow().products)
        koin.get<Setting>(BACKEND2_SETTING).accessToken = "member-c"
        // Calling RecoverPurchaseRequest directly, with no main-looper handling, gives the same
        // result for a third member.
        assertEquals(listOf("vip_month"), runBlocking { RecoverPurchaseRequest(billing, listOf(month))() }.getOrThrow().products)
    }

    @Test
    fun billingUnavailableWithoutTheStore() {
        billing.startConnection(app)

        // Without the store package, connecting ends in a BillingUnavailable error instead of
        // Disconnected.
        assertEquals(ConnectionEvent.Error(PurchaseException.Google.BillingUnavailable), billing.connectionEventFlow.value)
        assertFalse(billing.isConnected())
        val purchase = onMain { billing.purchase(activity, month) }
        // A purchase made while unconnected fails with ServiceDisconnected, not with the
        // connection's BillingUnavailable.
        assertEquals(PurchaseException.Google.ServiceDisconnected, purchase.exceptionOrNull())
        assertEquals(emptyList<String>(), authorized())
    }

    @Test
    fun cancelledPurchaseLeavesTheMemberUnpaid() {
        connect()

        // the flow's result code is not read: a cancel fails on the empty purchase list
        assertTrue(buy { PlayStore.cancel() }.isFailure)
        assertTrue(StandInServer.table<PlayPurchase>(PlayStore.PURCHASES).isEmpty())
        assertEquals(emptyList<String>(), authorized())
    }

    @Test
    fun receiptOfAnUnpaidPurchaseIsRefused() {
        connect()

        // A purchase marked pending = true makes purchase() fail, and the member is granted
        // nothing.
        assertTrue(buy { PlayStore.buy(pending = true) }.isFailure)
        assertEquals(emptyList<String>(), authorized())
    }
}
