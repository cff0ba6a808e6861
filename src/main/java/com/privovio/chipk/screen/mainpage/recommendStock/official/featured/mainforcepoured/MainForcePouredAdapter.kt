/*
 * Binds main-force poured rows with two view types chosen by isLocked. Locked rows go to
 * MainForcePouredLockedViewHolder; open rows go to a stock holder that shows name and id, the
 * bought-sold-over figure and the quote. Rows are diffed by stock id, and every content change is
 * delivered as a payload, which only the locked holder uses, as a flag.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import module.StockUtils
import module.chipk.CommonMethod

/** 主力暗倒 rows: a locked row for what a free member may not see, else the stock with its figures; a changed quote flashes. */
class MainForcePouredAdapter : ListAdapter<MainForcePouredData, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<MainForcePouredData>() {
    override fun areItemsTheSame(oldItem: MainForcePouredData, newItem: MainForcePouredData) = oldItem.stockId == newItem.stockId
    override fun areContentsTheSame(oldItem: MainForcePouredData, newItem: MainForcePouredData) = oldItem == newItem
    /**
     * Every changed row gets a non-null payload. So a bind with non-empty payloads means the same
     * stock with new contents, while a first or full bind gets an empty list.
     */
    override fun getChangePayload(oldItem: MainForcePouredData, newItem: MainForcePouredData) = true
}) {

    private class StockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.mainforce_poured_stock_name_textView)
        val info: TextView = view.findViewById(R.id.mainforce_poured_info_textView)
        val price: TextView = view.findViewById(R.id.mainforce_poured_stock_price_textView)
        val change: TextView = view.findViewById(R.id.mainforce_poured_stock_price_change_textView)
        val quoteChange: TextView = view.findViewById(R.id.mainforce_poured_stock_quote_change_textView)
    }

    // A row that turns locked or open changes view type, so RecyclerView binds it to a holder of
    // the other kind.
    override fun getItemViewType(position: Int) =
        if (getItem(position).isLocked) MainForcePouredLockedViewHolder.MAIN_FORCE_POURED_LOCKED_VIEW_TYPE else STOCK_VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Holders are told apart only by this value, so the locked type and STOCK_VIEW_TYPE must
        // differ.
        return if (viewType == MainForcePouredLockedViewHolder.MAIN_FORCE_POURED_LOCKED_VIEW_TYPE)
            MainForcePouredLockedViewHolder(inflater.inflate(R.layout.item_mainforce_poured_locked, parent, false))
        else StockViewHolder(inflater.inflate(R.layout.item_mainforce_poured, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val data = getItem(position)
        // The locked holder binds itself and is told whether this is a change to a row already
        // shown.
        if (holder is MainForcePouredLockedViewHolder) return holder.bind(data, payloads.isNotEmpty())
        // Any other holder is a StockViewHolder, the only other kind onCreateViewHolder makes; it
        // rebinds fully and ignores payloads.
        with(holder as StockViewHolder) {
            name.text = "${data.stockName}\n${data.stockId}"
            info.text = data.boughtSoldOver.toString()
            price.text = data.stockProperty.formatPrice(data.stockPrice)
            change.text = StockUtils.formatPriceChanged(data.stockPrice.toDouble(), data.stockPriceChange.toDouble())
            quoteChange.text = StockUtils.formatQuoteChanged(data.stockQuoteChange.toDouble())
            val color = CommonMethod.getQuoteChangeColor(data.stockPriceChange)
            listOf(price, change, quoteChange).forEach { it.setTextColor(color) }
        }
    }

    // The base class requires this override; it delegates with no payloads, which counts as a full
    // bind.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    private companion object {
        const val STOCK_VIEW_TYPE = 1
    }
}
