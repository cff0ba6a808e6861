/*
 * Shows one ranking. The tab argument selects the LeaderType, LeaderboardViewModel streams the
 * ranked stocks, and a ListAdapter diffs each new list so that only changed rows rebind. A row
 * whose stock stays but whose data changed is rebound with a payload and flashes; full binds pass
 * false instead.
 */
package com.privovio.chipk.screen.leaderboard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentStockLeaderboardBinding
import com.privovio.chipk.databinding.ItemLeaderboardBinding
import com.privovio.chipk.extension.layoutInflater
import module.FlashUtils
import module.StockUtils
import module.usecase.stockleaderboard.LeaderboardStock
import org.koin.androidx.viewmodel.ext.android.viewModel

/** One tab of the leaderboard: the ranked stocks with their prices; a note when the ranking is empty. */
class StockLeaderboardFragment : Fragment(R.layout.fragment_stock_leaderboard) {

    companion object {
        private const val ARG_TAB = "argTab"

        fun newInstance(tab: LeaderboardTab) = StockLeaderboardFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_TAB, tab) }
        }
    }

    private val viewModel: LeaderboardViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentStockLeaderboardBinding.bind(view)
        val adapter = LeaderboardAdapter()
        binding.leaderboardRecyclerView.adapter = adapter
        // Both empty views follow the list, and an error also arrives here as an empty list.
        viewModel.stocks.observe(viewLifecycleOwner) { stocks ->
            binding.emptyListConstraintLayout.isVisible = stocks.isEmpty()
            binding.textView200.isVisible = stocks.isEmpty()
            adapter.submitList(stocks)
        }
        val tab = requireArguments().getSerializable(ARG_TAB) as LeaderboardTab
        // This is called on every view creation; the view model ignores every call after the
        // first.
        viewModel.start(tab.leaderType)
    }

    private class LeaderboardAdapter : ListAdapter<LeaderboardStock, LeaderboardViewHolder>(object : DiffUtil.ItemCallback<LeaderboardStock>() {
        /**
         * Rows are matched by stock id, so a stock that changes rank keeps its row and is treated
         * as a move, not a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: LeaderboardStock, newItem: LeaderboardStock) = oldItem.ranking.stockId == newItem.ranking.stockId
        override fun areContentsTheSame(oldItem: LeaderboardStock, newItem: LeaderboardStock) = oldItem == newItem
        /**
         * DiffUtil asks for a payload only for the same stock with changed contents. Any non-null
         * payload therefore reaches the three-argument onBindViewHolder as a non-empty list and
         * flashes the row.
         */
        override fun getChangePayload(oldItem: LeaderboardStock, newItem: LeaderboardStock) = Unit
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LeaderboardViewHolder(ItemLeaderboardBinding.inflate(parent.layoutInflater, parent, false))

        // Full binds, such as new rows or recycled views, always pass false.
        override fun onBindViewHolder(holder: LeaderboardViewHolder, position: Int) = holder.bind(getItem(position), false)

        override fun onBindViewHolder(holder: LeaderboardViewHolder, position: Int, payloads: MutableList<Any>) =
            holder.bind(getItem(position), payloads.isNotEmpty())
    }

    private class LeaderboardViewHolder(val binding: ItemLeaderboardBinding) : RecyclerView.ViewHolder(binding.root) {
        /** [isChanged]: the same stock's price moved, so its row flashes. */
        fun bind(item: LeaderboardStock, isChanged: Boolean) {
            binding.rankTextView.text = item.ranking.rank.toString()
            binding.stockIdTextView.text = item.ranking.stockId
            binding.stockNameTextView.text = item.ranking.stockName
            val tick = item.tick
            // Without a tick, the price and the change are NaN when they reach the StockUtils
            // helpers, and both change texts show a dash instead.
            val change = tick?.priceChanged ?: Double.NaN
            val color = StockUtils.getRelativePriceColor(change)
            binding.priceTextView.text = StockUtils.formatPrice(tick?.closePrice ?: Double.NaN)
            binding.priceChangedTextView.text = if (tick == null) "-" else StockUtils.formatPriceChanged(tick.closePrice, change)
            binding.priceChangedPercentageTextView.text = if (tick == null) "-" else StockUtils.formatQuoteChanged(tick.priceChangedPercentage)
            listOf(binding.priceTextView, binding.priceChangedTextView, binding.priceChangedPercentageTextView).forEach { it.setTextColor(color) }
            FlashUtils.flashOrCancelAnimation(isChanged, binding.flashView)
        }
    }
}
