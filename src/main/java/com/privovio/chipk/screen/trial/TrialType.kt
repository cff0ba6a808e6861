/*
 * Each constant names a feature that can be tried a limited number of times and holds two opaque
 * keys sent to TrialService. Which key is sent depends on the guest flag in
 * SharedPreferencesManager, read at the time of each call. useTrial first checks the cached member
 * auth status, and only free members go on to the service; getRemainingTimes and hasRemainingTimes
 * ask the same service with the same key choice. When the quota runs out, each constant builds its
 * own AlertDialog: a registration prompt for guests, or an upgrade prompt that opens
 * BaseInAppBillingActivity with a feature-specific BillingEvent. TrialService is looked up from
 * the global Koin context on every call, so Koin must be started before any of these methods run.
 */
package com.privovio.chipk.screen.trial

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.privovio.chipk.R
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getString
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import com.privovio.mobilebackend.trialService.TrialService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Single
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent
import module.chipk.memorycache.AuthStatusCache
import org.koin.core.context.KoinContextHandler
import variable.BillingEvent

/**
 * key is used for signed-in users and guestKey for guests; getAuthKey picks between them, and both
 * are passed through to the service unchanged.
 */
enum class TrialType(
    private val key: String,
    private val guestKey: String
) {

    /**
     * 看個股
     */
    Stock(
        key = "67b92be2-f185-4102-95e1-e97efbe2a499",
        guestKey = "56f27af8-e06b-455a-81de-cb1ec41b7216"
    ) {
        // Guests get a registration prompt and everyone else gets an upgrade prompt, so the same
        // quota exhaustion leads to different screens depending on login state.
        override fun getTrialUnavailableDialog(context: Context): AlertDialog {
            val onShowEvent: () -> Unit = {}
            if (isGuest) {
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                // An empty remote value makes the else branch show the dialog built from the
                // bundled drawable and fixed text instead of the remote image.
                val imageUrl = remoteConfig.getString(RemoteConfigKey.GuestRegistrationImageStock)
                val onGoRegisterCallback: () -> Unit = {}
                val onShowCallback: () -> Unit = { onShowEvent() }
                return if (imageUrl.isNotEmpty()) {
                    getImageGuestRegistrationDialog(context, imageUrl, { onGoRegisterCallback() }, onShowCallback)
                } else {
                    getLuxuryTrialDialog(
                        context = context,
                        imageId = R.drawable.visitors_alert_eyes,
                        mainText = "親愛的用戶\n查看個股次數已達上限！",
                        descriptionText = "註冊會員，即可繼續查看個股。",
                        primaryCallback = { _, _ -> onGoRegisterCallback() },
                        secondaryCallback = { onShowCallback() }
                    )
                }
            } else {
                // The positive button opens billing with showStock = true and STOCK_END_OF_TRIAL,
                // which tags the purchase flow with the stock feature.
                val dialog = AlertDialog.Builder(context)
                    .setTitle("歡樂時光總是過的特別快\n今日已經不能試用囉!")
                    .setMessage("每天不到9塊錢\n就能盡情【查看個股資訊】\n前往升級專業版吧")
                    .setPositiveButton("確定") { _, _ ->
                        context.startActivity(BaseInAppBillingActivity.createIntent(context = context, showStock = true, billingEvent = BillingEvent.STOCK_END_OF_TRIAL))
                    }
                    .create()
                dialog.setOnShowListener { onShowEvent() }
                return dialog
            }


        }
    },

    /**
     * 籌碼分析
     */
    ChipAnalysis(
        key = "04467784-e43c-4ad5-b112-9b01a078a3df",
        guestKey = "08ada5b2-81f0-4260-9ff6-3e9e776b6de0"
    ) {
        // Follows the same guest/non-guest split as Stock, but uses the broker image key, a
        // different drawable and BROKER_END_OF_TRIAL.
        override fun getTrialUnavailableDialog(context: Context): AlertDialog {
            val onShowEvent: () -> Unit = {}
            if (isGuest) {
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val imageUrl = remoteConfig.getString(RemoteConfigKey.GuestRegistrationImageBroker)
                val onGoRegisterCallback: () -> Unit = {}
                val onShowCallback: () -> Unit = { onShowEvent() }
                return if (imageUrl.isNotEmpty()) {
                    getImageGuestRegistrationDialog(context, imageUrl, { onGoRegisterCallback() }, onShowCallback)
                } else {
                    getLuxuryTrialDialog(
                        context = context,
                        imageId = R.drawable.visitors_alert_stock,
                        mainText = "親愛的用戶\n查看分點進出已達上限！",
                        descriptionText = "註冊會員，即可繼續查看分點進出。",
                        primaryCallback = { _, _ -> onGoRegisterCallback() },
                        secondaryCallback = { onShowCallback() }
                    )
                }
            } else {
                val dialog = AlertDialog.Builder(context)
                    .setTitle("歡樂時光總是過的特別快\n今日已經不能試用囉!")
                    .setMessage("每天不到9塊錢\n就能盡情【探索分點進出】\n前往升級專業版吧")
                    .setPositiveButton("確定") { _, _ ->
                        context.startActivity(BaseInAppBillingActivity.createIntent(context = context, showStock = true, billingEvent = BillingEvent.BROKER_END_OF_TRIAL))
                    }
                    .create()
                dialog.setOnShowListener { onShowEvent() }
                return dialog
            }

        }
    },

    /**
     * 分價量疊圖
     */
    GroupPriceChart(
        key = "04467784-e43c-4ad5-b112-9b01a078a3df",
        guestKey = "08ada5b2-81f0-4260-9ff6-3e9e776b6de0"
    ) {
        // Guests get the bundled-image dialog without a remote image check or callbacks.
        // Non-guests get BROKER_END_OF_TRIAL with showStock = false and no show listener. Its key
        // pair is identical to ChipAnalysis, so the service receives the same key for both
        // features.
        override fun getTrialUnavailableDialog(context: Context): AlertDialog {
            return if (isGuest) {
                getLuxuryTrialDialog(
                    context = context,
                    imageId = R.drawable.visitors_alert_stock,
                    mainText = "親愛的用戶\n查看分價量疊圖已達上限！",
                    descriptionText = "註冊會員，即可繼續查看分價量疊圖。"
                )
            } else {
                val dialog = AlertDialog.Builder(context)
                    .setTitle("歡樂時光總是過的特別快\n今日已經不能試用囉!")
                    .setMessage("每天不到9塊錢\n就能盡情【分價量疊圖】\n前往升級專業版吧")
                    .setPositiveButton("確定") { _, _ ->
                        context.startActivity(BaseInAppBillingActivity.createIntent(context = context, showStock = false, billingEvent = BillingEvent.BROKER_END_OF_TRIAL))
                    }
                    .create()
                return dialog
            }

        }
    },

    /**
     * 日K線圖
     */
    KChart(
        key = "dd6924a6-219b-4dc6-ae6c-cb791d273604",
        guestKey = "0cd725fe-7089-42a8-803e-36723ca82bbe"
    ) {
        // There is no guest branch here, so guests and members see the same upgrade dialog.
        override fun getTrialUnavailableDialog(context: Context): AlertDialog {
            val dialog = AlertDialog.Builder(context)
                .setTitle("歡樂時光總是過的特別快\n今日已經不能試用囉!")
                .setMessage("每天不到9塊錢\n就能盡情【幫個股健檢】\n前往升級專業版吧")
                .setPositiveButton("確定") { _, _ ->
                    context.startActivity(BaseInAppBillingActivity.createIntent(context = context, showStock = false, billingEvent = BillingEvent.KChart))
                }
                .create()
            return dialog
        }
    },

    /**
     * K線圖分價量
     */
    KChartSplitPrice(
        key = "50aa5239-5fba-4904-95de-5d74b2693717",
        guestKey = "50aa5239-5fba-4904-95de-5d74b2693717"
    ) {
        // key and guestKey are identical, so getAuthKey returns the same value whether or not the
        // user is a guest.
        override fun getTrialUnavailableDialog(context: Context): AlertDialog {
            val dialog = AlertDialog.Builder(context)
                .setTitle("歡樂時光總是過的特別快\n今日已經不能試用囉!")
                .setMessage("每天不到10塊錢\n就能盡情【瀏覽日K分價量】\n前往升級專業版吧")
                .setPositiveButton("確定") { _, _ ->
                    FirebaseEvent.KChartSplitVolume.GoToUpgrade.logEvent()
                    // The analytics event is logged before the billing screen starts, and this
                    // constant reuses BillingEvent.KChart rather than having its own event.
                    context.startActivity(BaseInAppBillingActivity.createIntent(context = context, showStock = false, billingEvent = BillingEvent.KChart))
                }
                .create()
            return dialog
        }
    };

    /**
     * This is protected so the constant bodies can read it. It is re-read from preferences on
     * every access, so a login change is seen by the next dialog or service call.
     */
    protected val isGuest: Boolean
        get() = SharedPreferencesManager.getInstance().isLoginAsGuest

    /**
     * Example: for Stock, a guest sends guestKey and a signed-in user sends key, for the same
     * guid.
     */
    private fun getAuthKey(): String {
        return if (isGuest) guestKey else key
    }

    /**
     * 使用試用功能
     */
    fun useTrial(guid: String): Single<TrialResult> {
        // Resolved on each call rather than stored, because an enum constant is created once and
        // cannot take constructor injection.
        val trialService = KoinContextHandler.get().get<TrialService>()
        // Auth status comes first so paid members skip the network call entirely. A failed Single
        // from either step is not caught here and reaches the subscriber as an error.
        return AuthStatusCache.getMemberAuthStatus()
            .map { authStatus -> authStatus.isFree() }
            .flatMap { isFree ->
                if (isFree) {
                    // Only a successful ret counts as a used trial; any other ret maps to
                    // TrialResult.Error rather than an Rx error.
                    trialService.useTrial(getAuthKey(), guid)
                        .map { if (it.ret.isSuccess()) TrialResult.Success(isFreeTrial = true) else TrialResult.Error }
                } else {
                    // Paid (non-free) members never call the trial service and always pass, so
                    // no quota is used up.
                    Single.just(TrialResult.Success(isFreeTrial = false))
                }
            }
    }

    /**
     * A count of 0, or a negative count, maps to false. Unlike useTrial, this does not check
     * whether the member is paid.
     */
    fun hasRemainingTimes(guid: String): Single<Boolean> =
        getRemainingTimes(guid)
            .map { remainingTimes -> remainingTimes > 0 }

    /**
     * 取得剩餘次數
     */
    fun getRemainingTimes(guid: String): Single<Int> {
        // The guid and the current guest-dependent key are sent as they are, and only
        // remainingTimes is kept from the response.
        val trialService = KoinContextHandler.get().get<TrialService>()
        return trialService.getRemainingTimes(getAuthKey(), guid)
            .map { it.remainingTimes }
    }

    /**
     * 取得試用功能不能用了的dialog
     */
    abstract fun getTrialUnavailableDialog(context: Context): AlertDialog
}
