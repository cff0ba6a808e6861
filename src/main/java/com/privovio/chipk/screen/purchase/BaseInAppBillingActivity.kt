/*
 * The base of the upgrade page. It inflates the billing layout and wires the three store plans,
 * the official-site button and the restore link to abstract hooks. It also gives subclasses
 * helpers for the loading overlay, the member's status and expiry, the forum post grant and the
 * official-site offer. Subclasses implement onPurchaseButtonClick and onRestorePurchase and may
 * call the helpers only after onCreate has set binding. Callers reach the page through
 * createIntent, which names the concrete activity by its class name.
 */
package com.privovio.chipk.screen.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivityInAppBillingBinding
import com.privovio.chipk.screen.BaseActivity
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import io.reactivex.Single
import module.chipk.memorycache.AuthStatusCache
import org.koin.androidx.viewmodel.ext.android.viewModel
import variable.BillingEvent

/**
 * The upgrade page: store plans, the official-site checkout and restore; the subclass decides what
 * each button does and when the member's status is shown.
 */
abstract class BaseInAppBillingActivity : BaseActivity() {

    companion object {
        private const val ARG_EVENT_RECORD = "arg_event_record"
        private const val ARG_SHOW_STOCK = "arg_show_stock"
        /**
         * The intent is resolved by this class name at run time, so it must name an activity
         * declared in the app.
         */
        private const val IN_APP_BILLING_ACTIVITY = "com.privovio.chipk.screen.purchase.InAppBillingActivity"

        /**
         * @param showStock whether the page tells that viewing stocks is a paid feature
         * @param billingEvent where the member came from, for the logs
         */
        @JvmStatic
        fun createIntent(context: Context, showStock: Boolean, billingEvent: BillingEvent): Intent =
            Intent().setClassName(context, IN_APP_BILLING_ACTIVITY)
                .putExtra(ARG_SHOW_STOCK, showStock)
                .putExtra(ARG_EVENT_RECORD, billingEvent.id)
    }

    /** The member's subscription as the server holds it. */
    data class PurchaseStatus(val authStatus: MemberAuthStatus)

    /**
     * Set in onCreate; every helper below reads it, so none of them may run before onCreate.
     */
    protected lateinit var binding: ActivityInAppBillingBinding

    private val baseViewModel: BaseInAppBillingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInAppBillingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backImageView.setOnClickListener { finish() }
        // A missing extra counts as false, so the stock line stays hidden unless createIntent
        // asked for it.
        binding.stockFeatureTextView.visibility =
            if (intent.getBooleanExtra(ARG_SHOW_STOCK, false)) View.VISIBLE else View.GONE
        binding.oneMonthButton.setOnClickListener { onPurchaseButtonClick(PurchaseType.Store.OneMonth) }
        binding.halfYearButton.setOnClickListener { onPurchaseButtonClick(PurchaseType.Store.HalfYear) }
        binding.oneYearButton.setOnClickListener { onPurchaseButtonClick(PurchaseType.Store.OneYear) }
        binding.officialSiteButton.setOnClickListener { onPurchaseButtonClick(PurchaseType.OfficialSite) }
        binding.restorePurchaseTextView.setOnClickListener { onRestorePurchase() }
    }

    /**
     * Receives one of the three store plans or the official site; the page itself does nothing
     * else on these taps.
     */
    protected abstract fun onPurchaseButtonClick(type: PurchaseType)

    protected abstract fun onRestorePurchase()

    protected fun showLoading() {
        binding.loading.root.visibility = View.VISIBLE
    }

    protected fun hideLoading() {
        binding.loading.root.visibility = View.GONE
    }

    /**
     * Wraps the cached status in PurchaseStatus and returns the Single unsubscribed, so the caller
     * chooses threads and subscribes.
     */
    protected fun getPurchaseStatus(): Single<PurchaseStatus> =
        AuthStatusCache.getMemberAuthStatus().map { PurchaseStatus(it) }

    /** A paid member sees the status; a free one sees the plans. */
    protected fun updateAuthLayout(isAuthorized: Boolean) {
        binding.authStatusTextView.setText(if (isAuthorized) R.string.phone_pro_version else R.string.normal_version)
        binding.plansLayout.visibility = if (isAuthorized) View.GONE else View.VISIBLE
        // The expiry is hidden here, so call updateExpireTime after this method when the expiry
        // should show.
        binding.expireTimeTextView.visibility = View.GONE
    }

    protected fun updateExpireTime(authStatus: MemberAuthStatus) {
        binding.expireTimeTextView.text = getString(R.string.billing_expire_time, authStatus.authExpTime)
        binding.expireTimeTextView.visibility = View.VISIBLE
    }

    protected fun authorizeUserPostAbility() {
        // Fire-and-forget: the result is neither awaited nor shown here.
        baseViewModel.authorizeUserPostAbility()
    }

    /** Shows the official site's offer on its button, and in a popup when Remote Config asks. */
    protected fun initUpgradeFromOfficialSite(isPopUpShow: Boolean, slogan: String) {
        binding.officialSiteButton.text = slogan
        if (isPopUpShow) {
            // The dialog's positive button takes the same path as tapping the official-site
            // button.
            AlertDialog.Builder(this)
                .setMessage(slogan)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.billing_go_official_site) { _, _ -> onPurchaseButtonClick(PurchaseType.OfficialSite) }
                .show()
        }
    }

    /** Upgrades are counted only for members who are still free. */
    protected fun isNeedLogUpgrade(): Boolean = AuthStatusCache.GetData().isFree
}
