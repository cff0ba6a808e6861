/*
 * Runs the in-app purchase screen: it reads the entry event from the intent for analytics and
 * styles the page from remote config. It then opens the billing connection and turns view-model
 * purchase and restore outcomes into toasts. It refreshes the membership layout from the server
 * status on every resume and after each success, with at most one status request kept at a time.
 * onDestroy cancels the subscriptions and closes the billing connection.
 */
package com.privovio.chipk.screen.purchase

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.chipk.R
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getBoolean
import com.privovio.chipk.fcm.getRemoteConfig
import com.privovio.chipk.fcm.getString
import com.privovio.chipk.screen.dialog.DialogActivity
import com.privovio.chipk.screen.dialog.DialogType
import com.privovio.chipk.screen.webview.WebViewActivity
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import module.SharedPreferencesManager
import module.chipk.FlurryModule
import module.event.EventObserver
import module.limitevent.TimeLimitEventUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import variable.BillingEvent
import variable.ErrorHandleSet

class InAppBillingActivity : BaseInAppBillingActivity() {

    /**
     * Analytics context for entry and click logging; NONE when the launcher passed no event id.
     */
    private var billingEvent: BillingEvent = BillingEvent.NONE
    /**
     * The pending status request, kept so a newer refresh or onDestroy can cancel it; reset to
     * null once it ends.
     */
    private var updatePurchaseStatusDisposable: Disposable? = null

    /**
     * Holds the remote-config subscription so it is cancelled with the activity.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val viewModel: InAppBillingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.playStoreInfoImageView.visibility = View.VISIBLE

        // A missing "arg_event_record" extra falls back to NONE's id before the lookup, so
        // billingEvent is set from the first call.
        billingEvent = intent.getIntExtra("arg_event_record", BillingEvent.NONE.id)
            .let { BillingEvent.searchEvent(it) }
        billingEvent.logEnteredEvent()

        initRemoteConfig()

        // Opened here and closed by endConnection in onDestroy.
        viewModel.startConnection(this)
        viewModel.event.observe(this, EventObserver { event ->
            hideLoading()
            val message = when (event) {
                is PurchaseEvent.NotForSale -> {
                    getString(R.string.product_is_not_for_sale)
                }
                is PurchaseEvent.PurchaseSuccess -> {
                    // Both success cases grant posting rights and re-fetch the status so the
                    // layout switches to authorized; the fetch is asynchronous, so the toast
                    // appears first.
                    authorizeUserPostAbility()
                    updatePurchaseStatus()
                    getString(R.string.purchase_success)
                }
                is PurchaseEvent.PurchaseFailed -> {
                    getString(R.string.purchase_failed, event.message)
                }
                is PurchaseEvent.RecoverSuccess -> {
                    authorizeUserPostAbility()
                    updatePurchaseStatus()
                    getString(R.string.recover_purchase_success)
                }
                is PurchaseEvent.RecoverFailed -> {
                    getString(R.string.recover_purchase_failed, event.message)
                }
                is PurchaseEvent.ForSale -> {
                    // ForSale produces no message, so no toast is shown.
                    null
                }
            }
            message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        })
    }

    override fun onResume() {
        super.onResume()
        // Also covers returning from the official-site web checkout, where the purchase happens
        // outside this screen.
        updatePurchaseStatus()
    }

    override fun onDestroy() {
        disposables.dispose()
        updatePurchaseStatusDisposable?.dispose()
        // Subscriptions are disposed before the billing connection is closed.
        viewModel.endConnection()
        super.onDestroy()
    }

    override fun onPurchaseButtonClick(type: PurchaseType) {
        when (type) {
            is PurchaseType.Store -> {
                billingEvent.logClickPurchase(type)
                showLoading()
                viewModel.purchase(this, type)
            }
            PurchaseType.OfficialSite -> {
                // Only the log depends on isNeedLogUpgrade; the redirect happens either way.
                if (isNeedLogUpgrade()) {
                    billingEvent.logClickOfficialPurchase()
                }
                redirectToOfficialProduct()
            }
        }
    }

    override fun onRestorePurchase() {
        // Restoring needs confirmation first; the negative button has no listener and only
        // dismisses the dialog.
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.restore_purchase_annotation))
            .setNegativeButton("取消", null)
            .setPositiveButton("確認") { _, _ ->
                viewModel.recoveryReceipt()
            }.show()
    }

    private fun initRemoteConfig() {
        // Fetched off the main thread and applied on it. An empty slogan falls back to the
        // built-in text. On error the trace is printed, and the product image and the
        // official-site prompt stay unset.
        getRemoteConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error -> error.printStackTrace() },
                onSuccess = { remoteConfig ->
                    val productImageName = remoteConfig.getString(RemoteConfigKey.PRODUCT_IMAGE)
                    val isPurchaseFromOfficialPopUpShow =
                        remoteConfig.getBoolean(RemoteConfigKey.PurchaseFromOfficialPopUpWindowShow)
                    val officialUpgradeSlogan =
                        remoteConfig.getString(RemoteConfigKey.OfficialUpgradeSlogan)
                    val slogan = officialUpgradeSlogan.ifEmpty { "官網訂閱年方案 再贈20天權限" }
                    val drawableId = resources.getIdentifier(
                        productImageName,
                        "drawable",
                        packageName
                    )
                    val drawable = ResourcesCompat.getDrawable(resources, drawableId, null)
                    binding.imageViewBuyProductInfoBackground.setImageDrawable(drawable)
                    initUpgradeFromOfficialSite(isPurchaseFromOfficialPopUpShow, slogan)
                }
            ).addTo(disposables)
    }

    private fun redirectToOfficialProduct() {
        val member = SharedPreferencesManager.getInstance().userAccount
        FlurryModule.logGoOfficialWebsiteUpgrade(member)
        val companySetting = InAppBillingCompanySetting()
        // The product id goes into the functionId query parameter of the checkout URL.
        val productId = companySetting.getUpdateProductId()
        val url =
            "https://api.vendor.example//datasite/shoppingcar.ashx?action=checkout&productType=888003&functionId=$productId"
        startActivity(WebViewActivity.createIntent(this, url, true, "升級頁"))
    }

    private fun updatePurchaseStatus() {
        // Cancels the earlier request so that overlapping refreshes, such as one from onResume and
        // one from a purchase success, cannot both update the layout.
        updatePurchaseStatusDisposable?.dispose()
        getPurchaseStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { updatePurchaseStatusDisposable = null }
            .subscribe(object : SingleObserver<BaseInAppBillingActivity.PurchaseStatus> {

                override fun onSubscribe(disposable: Disposable) {
                    // Stored before any result arrives, so dispose works while the request is in
                    // flight.
                    updatePurchaseStatusDisposable = disposable
                }

                override fun onSuccess(status: BaseInAppBillingActivity.PurchaseStatus) {
                    val authStatus = status.authStatus
                    // 0: not authorized, 1: authorized with expiry, 2: lifetime
                    when (authStatus.authType) {
                        0 -> {
                            // For unauthorized users, the time-limited event dialog opens only
                            // while the current time is inside the event window; the layout is
                            // marked unauthorized in both cases.
                            if (TimeLimitEventUtils.isInDuration(Calendar.getInstance())) {
                                startActivity(
                                    DialogActivity.createIntent(
                                        this@InAppBillingActivity,
                                        DialogType.TimeLimitEventIsActive
                                    )
                                )
                            }
                            updateAuthLayout(false)
                        }
                        1 -> {
                            updateAuthLayout(true)
                            // Only the expiring type shows an expiry time; an authType outside 0–2
                            // changes nothing.
                            updateExpireTime(authStatus)
                        }
                        2 -> {
                            updateAuthLayout(true)
                        }
                    }
                }

                override fun onError(error: Throwable) {
                    // ServerException is matched before the general Exception branch, so it gets
                    // its own error code. A Throwable that is not an Exception shows no toast.
                    val errorSet = when (error) {
                        is ServerException -> 1010085
                        is Exception -> 1010083
                        else -> null
                    }
                    errorSet?.run { ErrorHandleSet.showErrorToast(this@InAppBillingActivity, this) }
                }

            })
    }
}
