/*
 * Shows a list of product quotes for one of three product scopes, plus a line stating when prices
 * were last updated. The scope and title must be supplied through newInstance, because the scope
 * is read lazily from the arguments and passed into the Koin-provided view model. The view model's
 * state fills the update-time text and the adapter's list. Its one-shot events open an upgrade
 * dialog, an authorization alert or an error toast. The fragment marks the view model active in
 * onResume and inactive in onPause.
 */
package com.privovio.chipk.screen.mainpage.index.usa

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentUsaProductBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.getNstCalendar
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import module.DATE_FORMATTER_SLASH
import module.chipk.DateTimeConvert
import module.chipk.FlurryModule
import module.event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import variable.BillingEvent
import variable.ErrorHandleSet

class UsaProductFragment : Fragment(R.layout.fragment_usa_product) {

    companion object {
        private const val ARG_TITLE = "argTitle"
        private const val ARG_PRODUCT_SCOPE = "argProductScope"

        /**
         * Any scope other than USATechnology, USANonTechnology or TaiwanADR throws
         * IllegalArgumentException, so productScope later always holds one of those three. The
         * safe-call puts still write because init has already set arguments to a non-null Bundle.
         */
        fun newInstance(title: String, productScope: ProductScope): UsaProductFragment {
            val fragment = UsaProductFragment()
            fragment.arguments?.putString(ARG_TITLE, title)
            when (productScope) {
                ProductScope.USATechnology, ProductScope.USANonTechnology, ProductScope.TaiwanADR -> {
                    fragment.arguments?.putSerializable(ARG_PRODUCT_SCOPE, productScope)
                }

                else -> throw IllegalArgumentException("non support ProductScope: ${productScope.name}")
            }
            return fragment
        }
    }

    init {
        // Empty bundle so newInstance can fill in the arguments
        arguments = Bundle()
    }

    private var _binding: FragmentUsaProductBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView. Access outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val title by lazy { arguments?.getString(ARG_TITLE) }

    /**
     * The cast is unchecked against null, so creating the fragment without newInstance makes this
     * throw on first access, which happens when the view model is first used.
     */
    private val productScope by lazy { arguments?.getSerializable(ARG_PRODUCT_SCOPE) as ProductScope }

    /**
     * The scope is passed as a Koin parameter, so each fragment's view model is built for its own
     * product scope.
     */
    private val viewModel: UsaProductViewModel by viewModel { parametersOf(productScope) }

    private val productAdapter by lazy {
        UsaProductAdapter(
            onItemClicked = {
                context?.let { context ->
                    Toast.makeText(
                        context,
                        "資料正在建構中，敬請期待 :)",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentUsaProductBinding.bind(view)

        binding.apply {
            tradeTimeHintTextView.setOnClickListener {
                showTradeTimeInfoDialog()
            }

            with(productRecyclerView) {
                addDividerItemDecoration(R.drawable.usa_product_divider)
                adapter = productAdapter
            }
        }
        observeViewState()
        observeViewEvent()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setViewActivated(viewActivated = true)
    }

    override fun onPause() {
        // Deactivation runs before super.onPause, so the view model stops its active work before
        // the fragment finishes pausing.
        viewModel.setViewActivated(viewActivated = false)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter before dropping the binding keeps the long-lived lazy adapter from
        // staying attached to the destroyed RecyclerView.
        binding.productRecyclerView.adapter = null
        _binding = null
    }

    private fun observeViewState() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val valueDelayText = when {
                // Without instant price permission the fixed delay notice is shown instead of a
                // timestamp.
                !state.userHasPermissionToGetInstantPrice -> getString(R.string.delay_update_price_15_minutes)
                // Zero is treated as "no update yet" and shows a dash instead of a 1970 date.
                state.latestUpdateTimeInMillis == 0L -> getString(R.string.dash)
                else -> {
                    // The timestamp is formatted as a slash-separated date followed by a Chinese
                    // day-of-week name in parentheses, all taken from the calendar returned by
                    // getNstCalendar.
                    val calendar = getNstCalendar(state.latestUpdateTimeInMillis)
                    "${DATE_FORMATTER_SLASH.format(calendar.time)}(${DateTimeConvert.GetChineseDayOfWeek(calendar)})"
                }
            }
            binding.valueDelayTextView.text = valueDelayText

            productAdapter.submitList(state.content)
        }
    }

    private fun observeViewEvent() {
        // EventObserver delivers each event once, so dialogs do not reappear when the view is
        // recreated and observes again.
        viewModel.event.observe(viewLifecycleOwner, EventObserver { event ->
            when (event) {
                is ViewEvent.ShowUpgradeDialog -> {
                    showUpgradeDialog()
                }

                is ViewEvent.Unauthorized -> {
                    activity?.showNoAuthAlert()
                }

                is ViewEvent.Error -> {
                    ErrorHandleSet.showErrorToast(activity, 1010423)
                }
            }
        })
    }

    private fun showUpgradeDialog() {
        context?.let { context ->
            val billingEvent = when (productScope) {
                // Maps the fragment's scope to the billing event sent to the purchase screen.
                // USATechnology falls to the else branch.
                ProductScope.USANonTechnology -> BillingEvent.USA_NON_TECHNOLOGY
                ProductScope.TaiwanADR -> BillingEvent.TAIWAN_ADR
                else -> BillingEvent.USA_TECHNOLOGY
            }
            // With no title the dialog is skipped entirely, because the title is needed for both
            // analytics calls.
            title?.let { title ->
                FlurryModule.logInternationalTriggerDialog(title)
                // The message view exists only after show(), so the centering is applied to the
                // dialog that show() returns.
                AlertDialog.Builder(context)
                    .setTitle(R.string.vip_membership_feature)
                    .setMessage(R.string.usa_upgrade_message)
                    .setNegativeButton(R.string.lookup_previous_close, null)
                    .setPositiveButton(R.string.upgrade_vip_membership) { _, _ ->
                        FlurryModule.logInternationalTriggerDialogUpgrade(title)
                        BaseInAppBillingActivity.createIntent(
                            context,
                            false,
                            billingEvent
                        ).apply {
                            startActivity(this)
                        }
                    }
                    .show()
                    .findViewById<TextView>(android.R.id.message)
                    ?.gravity = Gravity.CENTER
            }
        }
    }

    private fun showTradeTimeInfoDialog() {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setTitle(R.string.usa_price_info_title)
                .setMessage(R.string.usa_price_info_message)
                .setPositiveButton(R.string.i_know, null)
                .show()
        }
    }

}
