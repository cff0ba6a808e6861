/*
 * Shows a stock's trade-by-trade list in a RecyclerView, with the data logic held in
 * DealViewModel. The host pushes stock and instant-data changes through the
 * StockStateChangedListener methods. The odd-lot flag and stock property are copied into the view
 * model from the shared RealtimeViewModel, and the view model's deal list is submitted to
 * DealAdapter. The view model is marked active only between onResume and onPause. Pull-to-refresh
 * calls refresh, and scrolling down past the last row calls loadMore.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentDealBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.RealtimeViewModel
import com.privovio.chipk.screen.stockbargainingchip.tab.StockStateChangedListener
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 成交明細
 */
class DealFragment : Fragment(R.layout.fragment_deal), StockStateChangedListener {

    private var _binding: FragmentDealBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val parentViewModel: RealtimeViewModel by sharedViewModel()
    private val viewModel: DealViewModel by viewModel()

    private lateinit var dealAdapter: DealAdapter
    /**
     * Kept nullable so onDestroyView can drop it together with the views it belongs to.
     */
    private var layoutManager: LinearLayoutManager? = null

    companion object {
        fun newInstance() = DealFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentDealBinding.bind(view)
        initView()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setViewActivate(true)
    }

    override fun onPause() {
        // Mirrors onResume, so the view model is active only while the fragment is resumed.
        viewModel.setViewActivate(false)
        super.onPause()
    }

    override fun onDestroyView() {
        _binding = null
        layoutManager = null
        super.onDestroyView()
    }

    override fun onStockChanged(stockId: String, stockName: String) {
        // Only the id reaches the view model; the stock name is not used.
        viewModel.setStock(stockId = stockId)
    }

    override fun onInstantDataChanged(instantData: StockInstantData) {
        viewModel.setInstantData(instantData)
    }

    private fun observeState() {
        // distinctUntilChanged stops unrelated parent state changes from re-sending the same flag
        // to the view model.
        parentViewModel.state
            .map { state -> state.enableOddLot }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                viewModel.setEnableOddLot(it)
            }

        parentViewModel.state
            .map { state -> state.stockProperty }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                viewModel.setProperty(it)
            }

        // The submitList callback runs after the diff is applied. The list is pinned to the top
        // only if row 0 was fully visible, so a user reading older deals is not moved, and only
        // then is the refresh indicator cleared.
        viewModel.state
            .map { state -> state.deals }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { dealList ->
                dealAdapter.submitList(dealList) {
                    // 在 add item 時把列表捲到最上面
                    if (layoutManager?.let { manager ->
                            manager.findFirstCompletelyVisibleItemPosition() == 0
                        } == true
                    ) {
                        _binding?.dealRecyclerView?.scrollToPosition(0)
                        _binding?.dealSwipeRefreshLayout?.isRefreshing = false
                    }
                }
            }
    }

    private fun initView() {
        binding.dealSwipeRefreshLayout.setOnRefreshListener {
            // The indicator is cleared at once rather than waiting for the refresh result.
            binding.dealSwipeRefreshLayout.isRefreshing = false
            viewModel.refresh()
        }

        dealAdapter = DealAdapter()
        binding.dealRecyclerView.apply {
            // Inside apply this resolves to the RecyclerView's own layout manager, so the cast
            // throws if it is null or not linear. The fragment keeps it for the top-row checks.
            val manager = layoutManager as LinearLayoutManager
            this@DealFragment.layoutManager = manager
            setHasFixedSize(true)
            addDividerItemDecoration(R.drawable.deal_divider)
            // The dy > 0 check skips upward scrolls and the zero-delta callbacks RecyclerView
            // sends after layout. So loadMore fires only on a downward scroll that reaches the
            // last row.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 只有停在最上方時才允許下拉刷新
                    _binding?.dealSwipeRefreshLayout?.isEnabled =
                        manager.findFirstCompletelyVisibleItemPosition() == 0
                    // 捲到最後一筆時載入更早的成交明細
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.loadMore()
                }
            })
            adapter = dealAdapter
        }
    }
}
