/*
 * Drives the purchase page as a free member sees it. The test seeds a remote config value that
 * maps androidOneMonthProductID to vip_month, along with a store SKU and a billing product of that
 * same id. It registers the PlayStore package, signs in, and opens the page with its real Koin
 * graph. It waits for the normal-version status and the plan buttons, taps the one-month plan, and
 * waits for the store screen before PlayStore.buy() completes the purchase. It then expects the
 * success toast and a single vip_month purchase row.
 */
package com.privovio.chipk.screen.purchase

import android.app.Application
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.SkuDetails
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigValue
import com.privovio.backend2.billing.service.BillingWeb
import com.privovio.backend2.billing.service.api.getproductinfo.ProductInformation
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.PlayPurchase
import standin.PlayStore
import standin.StandInServer
import variable.BillingEvent

/** The purchase page as a free member opens it, under the app's own Koin graph, with the store app on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class InAppBillingActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun aFreeMemberSeesThePlansAndBuysTheMonthPlanInTheStore() {
        // All three seeded rows use vip_month, so the config key, the store SKU and the product
        // the page asks about all match.
        StandInServer.table<RemoteConfigValue>(FirebaseRemoteConfig.TABLE).add(RemoteConfigValue("androidOneMonthProductID", "vip_month"))
        StandInServer.table<SkuDetails>(PlayStore.SKUS).add(SkuDetails("vip_month", "subs"))
        StandInServer.table<ProductInformation>(BillingWeb.PRODUCTS).add(ProductInformation("vip_month"))
        // Adds a package named PlayStore.PACKAGE to the shadow package manager, which is the store
        // app on the device that the class comment refers to.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = PlayStore.PACKAGE })
        AppRun.signIn("member-1", "token-1")
        val intent = BaseInAppBillingActivity.createIntent(app, true, BillingEvent.OTHER)
        val page = Robolectric.buildActivity(InAppBillingActivity::class.java, intent).setup().get()
        // Waits first and asserts afterwards, so a timeout shows up as a text mismatch.
        AppRun.runUntil { page.findViewById<TextView>(R.id.auth_status_textView).text == app.getString(R.string.normal_version) }
        assertEquals(app.getString(R.string.normal_version), page.findViewById<TextView>(R.id.auth_status_textView).text)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.plans_layout).visibility)

        page.findViewById<View>(R.id.one_month_button).performClick()
        AppRun.runUntil { PlayStore.isScreenShown }
        // buy() is called only after the store screen is shown, so the purchase answers the page's
        // own request.
        PlayStore.buy()
        AppRun.runUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(app.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast())
        // Exactly one purchase, of vip_month, so the tap started a single buy.
        assertEquals(listOf("vip_month"), StandInServer.table<PlayPurchase>(PlayStore.PURCHASES).map { it.sku })
    }
}
