/*
 * Shows the quote distribution as one row per band: the band's label, its count, and a coloured
 * bar scaled against the largest count. Each list from the view model replaces the adapter, so all
 * rows are built again.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.quotestatistic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ItemQuoteStatisticBinding
import com.privovio.chipk.extension.layoutInflater
import module.StockUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

/** One row per band of change: its count, with a bar as long as its share of the largest band. */
class QuoteStatisticFragment : Fragment(R.layout.fragment_quote_statistic) {

    companion object {
        fun newInstance() = QuoteStatisticFragment()
    }

    private val viewModel: QuoteStatisticViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.quote_statistic_recyclerView)
        viewModel.statistics.observe(viewLifecycleOwner) { list.adapter = Adapter(it) }
        viewModel.load()
    }

    private class Adapter(private val items: List<QuoteStatistic>) : RecyclerView.Adapter<Adapter.ViewHolder>() {
        /**
         * The largest count, kept at least 1 so the bar scale never divides by zero. With counts 3
         * and 12, max is 12.
         */
        private val max = items.maxOfOrNull { it.count }?.coerceAtLeast(1) ?: 1

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemQuoteStatisticBinding.inflate(parent.layoutInflater, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // the upper bands rise, the middle one is flat, the lower ones fall
            val color = StockUtils.getRelativePriceColor((RANGE_MIDDLE - position).toDouble())
            holder.binding.displayRangeTextView.text = item.displayRange
            holder.binding.countTextView.text = item.count.toString()
            holder.binding.countTextView.setTextColor(color)
            holder.binding.quoteStatisticBarView.apply {
                setBackgroundColor(color)
                // Scaling from the left edge makes the bar grow rightward; a count of 3 against a
                // max of 12 draws a quarter-width bar.
                pivotX = 0f
                scaleX = item.count.toFloat() / max
            }
        }

        class ViewHolder(val binding: ItemQuoteStatisticBinding) : RecyclerView.ViewHolder(binding.root)
    }
}

/**
 * The flat band's row, which the colour sign counts from.
 */
private const val RANGE_MIDDLE = 4
