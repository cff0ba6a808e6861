/*
 * Hosts two lists of stock contributions, one positive and one negative, plus a column of rank
 * numbers, all filled from the view model's state. Each state emission submits both lists for
 * diffing and resets the rank column to 1 through 5. Tapping a row that has both an id and a name
 * logs a contribution click event and opens the stock chip screen on its realtime tab. The view
 * model is told when the fragment resumes and when it pauses.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.StockContributionFragmentBinding
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import module.chipk.FirebaseEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContributionFragment : Fragment(R.layout.stock_contribution_fragment) {

    private var _binding: StockContributionFragmentBinding? = null
    /**
     * Throws if read before onViewCreated sets _binding.
     */
    private val binding get() = _binding!!

    private val viewModel: ContributionViewModel by viewModel()

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ContributionFragment.
     */
    companion object {
        fun newInstance() =
            ContributionFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = StockContributionFragmentBinding.bind(view)

        with(binding.positiveContributionRecyclerView) {
            adapter = ContributionAdapter {
                // The holder shows '-' for a blank id or name, and taps on such rows do nothing.
                if (it.stockId.isBlank() || it.stockName.isBlank()) {
                    return@ContributionAdapter
                }
                FirebaseEvent.Contribution.ClickedContribution.logEvent()
                // Inside with(), this is the RecyclerView, so the intent is built with the list's
                // context and then started from the fragment's context.
                requireContext().startActivity(
                    StockBargainingChipActivity.createCheckTrialLimitIntent(
                        this.context,
                        it.stockId,
                        it.stockName,
                        SubPageTab.Realtime
                    )
                )
            }
            addItemDecoration(ContributionItemDecoration())
        }

        with(binding.negativeContributionRecyclerView) {
            adapter = ContributionAdapter {
                if (it.stockId.isBlank() || it.stockName.isBlank()) {
                    return@ContributionAdapter
                }
                FirebaseEvent.Contribution.ClickedContribution.logEvent()
                requireContext().startActivity(
                    StockBargainingChipActivity.createCheckTrialLimitIntent(
                        this.context,
                        it.stockId,
                        it.stockName,
                        SubPageTab.Realtime
                    )
                )
            }
            addItemDecoration(ContributionItemDecoration())
        }

        with(binding.contributionRankRecyclerView) {
            adapter = ContributionRankAdapter()
        }

        //監測 ViewModel UIState
        viewModel.state.observe(viewLifecycleOwner) { state ->
            (binding.positiveContributionRecyclerView.adapter as? ContributionAdapter)
                ?.submitList(state.positiveContribution)
            (binding.negativeContributionRecyclerView.adapter as? ContributionAdapter)
                ?.submitList(state.negativeContribution)
            (binding.contributionRankRecyclerView.adapter as? ContributionRankAdapter)
                ?.dataChange(5)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        // The view model is notified before super.onPause runs, which is the reverse of the order
        // in onResume.
        viewModel.onPause()
        super.onPause()
    }
}
