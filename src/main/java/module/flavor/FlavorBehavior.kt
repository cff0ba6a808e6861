/*
 * Supplies one flavor's hooks to FlavorBehaviorAdapter: it builds intents for the order screen,
 * sets up analytics and attribution, and returns fixed app identifiers. setApplication must be
 * called with the Application before tracking is used. It starts Flurry, logs the font scale,
 * configures Kochava and registers the OtherViewModel in Koin. The logout and server-data hooks do
 * nothing, and the login style is passed through unchanged.
 */
package module.flavor

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log

import com.privovio.chipk.screen.mainpage.other.OtherViewModel
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.flurry.android.FlurryAgent
import com.kochava.base.Tracker
import com.mdbs.orderplace.activity.OrderStartActivity

import module.chipk.FlurryModule
import module.flavor.order.OrderType
import module.usecase.memberloginreward.MemberLoginRewardUseCase

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

object FlavorBehavior : FlavorBehaviorAdapter() {
    private const val CLIENT_ID = "YOUR_CLIENT_ID"
    private const val KOCHAVA_APP_GUID = "YOUR_KOCHAVA_APP_GUID"
    override fun getOrderIntent(
        context: Context,
        stockId: String,
        stockName: String,
        orderType: OrderType
    ) = Intent(context, OrderStartActivity::class.java).apply {
        putExtra("stock_id", stockId)
        // The order type picks the extra's value and also logs the click, with code 1 for buy and
        // 2 for sell. Building the intent therefore logs the click even if the intent is never
        // started.
        putExtra(
            "stock_type", when (orderType) {
                OrderType.Buy -> {
                    FlurryModule.logClickOrderButton(1)
                    "stock_buy"
                }
                OrderType.Sell -> {
                    FlurryModule.logClickOrderButton(2)
                    "stock_sell"
                }
            }
        )
    }

    override fun setApplication(application: Application) {
        // Flurry
        FlurryAgent.Builder()
            .withLogEnabled(true)
            .withCaptureUncaughtExceptions(true)
            .withContinueSessionMillis(10000)
            .withLogLevel(Log.VERBOSE)
            .build(application, "YOUR_FLURRY_API_KEY")
        // If resources or configuration is null, the font scale is simply not logged.
        application.resources?.configuration?.let { config ->
            FlurryModule.logFontScale(config.fontScale)
        }
        // Kochava
        val tracker = Tracker.Configuration(application)
            .setAppGuid(KOCHAVA_APP_GUID)
        Tracker.configure(tracker)

        // With override false, this module may not replace an existing definition. The view model
        // is created on request, and its use case is resolved from Koin at that time.
        loadKoinModules(listOf(module(override = false, createdAtStart = false) {
            viewModel { OtherViewModel(get<MemberLoginRewardUseCase>()) }
        }))
    }

    override fun logout() {
    }

    override fun setCmoneyData(
        serverUrl: String,
        token: String,
        guid: String
    ) {
    }

    override fun getAppId(): Int {
        return 2
    }

    override fun getClientId(): String {
        return CLIENT_ID
    }

    /**
     * Returns the builder unchanged, which keeps the login library's default style.
     */
    override fun getLoginLibraryStyle(builder: LoginLibraryMainActivity.IntentBuilder): LoginLibraryMainActivity.IntentBuilder {
        return builder
    }
}
