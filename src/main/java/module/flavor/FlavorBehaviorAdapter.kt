/*
 * The contract each build flavor implements. The rest of the app calls these members instead of
 * flavor code, to build the order screen intent, set up SDKs and read the flavor's app and client
 * ids.
 */
package module.flavor

import android.app.Application
import android.content.Context
import android.content.Intent
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import module.flavor.order.OrderType

/**
 * What differs between the app's flavors: SDK set-up, the app's ids, the login page's style and the
 * broker order page.
 */
abstract class FlavorBehaviorAdapter {

    abstract fun getOrderIntent(context: Context, stockId: String, stockName: String, orderType: OrderType): Intent

    abstract fun setApplication(application: Application)

    abstract fun logout()

    abstract fun setCmoneyData(serverUrl: String, token: String, guid: String)

    abstract fun getAppId(): Int

    abstract fun getClientId(): String

    /**
     * Takes the login builder and returns one carrying the flavor's styling for the caller to keep
     * using.
     */
    abstract fun getLoginLibraryStyle(builder: LoginLibraryMainActivity.IntentBuilder): LoginLibraryMainActivity.IntentBuilder
}
