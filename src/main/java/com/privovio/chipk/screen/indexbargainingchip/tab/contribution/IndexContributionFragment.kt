/*
 * Shows a ranked list of index contributions in a RecyclerView and switches between the positive
 * and negative lists as the user changes tab. Tab selection passes the tab's label to
 * viewModel.setState. Each state emission then submits either positiveContribution or
 * negativeContribution to the adapter, depending on stateFlag. Tapping a row either offers a lock
 * dialog that leads to the billing screen or opens the stock screen for that row. The view binding
 * exists only between onViewCreated and onDestroyView, and resume and pause are forwarded to the
 * view model.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.contribution

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentIndexContributionBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.getCommonDialog
import com.privovio.chipk.screen.indexbargainingchip.ProductInstantData
import com.privovio.chipk.screen.indexbargainingchip.tab.ProductStateChangedListener
import com.privovio.chipk.screen.mainpage.other.data.SuggestionEvent
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.google.android.material.tabs.TabLayout
import kotlin.LazyThreadSafetyMode
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.dialogs.getSuggestDialog
import module.dialogs.getSuggestSuccessDialog
import module.dialogs.showDialog
import module.event.EventObserver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import variable.BillingEvent

class IndexContributionFragment : Fragment(R.layout.fragment_index_contribution),
    ProductStateChangedListener {

    /**
     * Nullable backing field for the binding: set in onViewCreated and cleared in onDestroyView,
     * so the fragment holds no views once its view is gone.
     */
    private var _binding: FragmentIndexContributionBinding? = null
    /**
     * Throws if read outside the window between onViewCreated and onDestroyView.
     */
    private val binding: FragmentIndexContributionBinding
        get() = _binding!!

    /**
     * Resolved on first access with no locking, which relies on every access happening on the main
     * thread.
     */
    private val viewModel: IndexContributionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel()
    }

    companion object {
        @JvmStatic
        fun newInstance(): IndexContributionFragment {
            return IndexContributionFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentIndexContributionBinding.bind(view)

        // initView must install the adapter before the state observer can fire, because the
        // observer casts the adapter to IndexContributionAdapter.
        initView()

        // Bound to viewLifecycleOwner, so updates stop at onDestroyView and never reach a cleared
        // binding.
        viewModel.state.observe(viewLifecycleOwner) {
            if (it.stateFlag == ContributionType.POSITIVE) {
                (binding.contributionRecyclerView.adapter as IndexContributionAdapter).submitList(it.positiveContribution)
            } else {
                (binding.contributionRecyclerView.adapter as IndexContributionAdapter).submitList(
                    it.negativeContribution
                )
            }
        }

        // EventObserver delivers the event to this observer; only a Success result shows a dialog,
        // and every other result is ignored.
        viewModel.sendSuggestionEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is SuggestionEvent.Success -> {
                    requireActivity().getSuggestSuccessDialog().showDialog()
                }
                else -> {}
            }
        })
    }

    /**
     * Left empty: this tab does not react to instant data or product changes.
     */
    override fun onInstantDataChanged(instantData: ProductInstantData) {
    }

    override fun onProductChanged(productId: String, productName: String) {
    }

    private fun initView() {

        binding.contributionDescriptionImageView.setOnClickListener {
            // The suggest action opens a suggestion dialog and passes the entered text to
            // viewModel.sendSuggestion; the outcome comes back through sendSuggestionEvent.
            requireActivity().getCommonDialog(
                getString(R.string.stock_contribution_top),
                getString(R.string.contribution_detail_content),
                getString(R.string.contribution_detail_suggest),
                { requireActivity().getSuggestDialog { viewModel.sendSuggestion(it) }.showDialog() },
                getString(R.string.contribution_detail_i_know)
            ).show()
        }

        binding.contributionTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab's label text is the state key; a null tab produces the string "null".
                viewModel.setState(tab?.text.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        binding.contributionRecyclerView.apply {
            // The adapter calls back with the tapped item.
            adapter = IndexContributionAdapter {

                // Locked rows never navigate: they log the click and offer the billing page
                // instead.
                if (it.isLock) {
                    FirebaseEvent.Contribution.ClickedLock.logEvent()
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.lock_title)
                        .setMessage(R.string.lock_message)
                        .setPositiveButton(R.string.go_to_billing_page) { _, _ ->
                            FlurryModule.logContributionToPurchaseEvent()
                            // Opens billing with BillingEvent.CONTRIBUTION as the source and
                            // request code 0.
                            startActivityForResult(
                                BaseInAppBillingActivity.createIntent(
                                    requireContext(),
                                    false,
                                    BillingEvent.CONTRIBUTION
                                ), 0
                            )
                        }
                        .setNegativeButton(R.string.cancel) { _, _ ->
                            FirebaseEvent.Contribution.ClickedCancelToBilling.logEvent()
                        }
                        .show()
                } else {
                    // Rows with a blank id or name do nothing on tap; the view holder shows "-"
                    // for those fields.
                    if (it.stockId.isNotBlank() && it.stockName.isNotBlank()) {
                        FirebaseEvent.Contribution.ClickedIndexContribution.logEvent()
                        // Opens the stock screen on its Realtime tab through the
                        // trial-limit-checking intent.
                        var intent: Intent = StockBargainingChipActivity.createCheckTrialLimitIntent(
                            context, it.stockId, it.stockName, SubPageTab.Realtime
                        )
                        requireContext().startActivity(intent)
                    }
                }

            }
            addDividerItemDecoration(R.drawable.index_contribution_divider)
        }
    }

    override fun onResume() {
        super.onResume()
        // The view model is notified after the fragment has resumed.
        viewModel.onResume()
    }

    override fun onPause() {
        // The view model is notified before the fragment finishes pausing, mirroring the order
        // used in onResume.
        viewModel.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Dropped before super so no view reference outlives the fragment's view.
        _binding = null
        super.onDestroyView()
    }
}
