/*
 * Binds pick-list rows of two kinds, chosen per item by isInformationItem. An information row is a
 * padded TextView built in code that shows the item's information; a stock row inflates the
 * recommend-stock layout. Diffing is left to the callback passed in. Stock rows always hide the
 * layout's lock animation and colour their price, change and quote change by the sign of the price
 * change.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.userpick

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.ItemRecommendStockBinding
import module.StockUtils
import module.chipk.CommonMethod

/** The picked stocks with their live quote: name and id, volume, price, change, quote change; an information row spans the list. */
class UserPickStockAdapter(callback: UserPickStockItemCallback) :
    ListAdapter<UserPickStock, RecyclerView.ViewHolder>(callback) {

    private class StockViewHolder(val binding: ItemRecommendStockBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The TextView is the whole item view, so it also serves as the holder's root.
     */
    private class InformationViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemViewType(position: Int) = if (getItem(position).isInformationItem) INFORMATION else STOCK

    /**
     * The information row's 32-pixel padding is set in code, since it has no layout of its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == INFORMATION) InformationViewHolder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) })
        else StockViewHolder(ItemRecommendStockBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val stock = getItem(position)
        if (holder is InformationViewHolder) {
            holder.text.text = stock.information
            // The early return keeps an information row away from the stock holder cast below.
            return
        }
        // The colour comes from priceChanged, while the percentage text comes from quoteChanged.
        val color = CommonMethod.getQuoteChangeColor(stock.priceChanged)
        with((holder as StockViewHolder).binding) {
            // The layout's lock animation is hidden on every bind, because this list never locks a
            // row.
            lockLottieAnimationView.visibility = View.GONE
            stockNameRecommendTextView.text = stock.stockName
            stockKeyRecommendTextView.text = stock.stockId
            // A volume of zero or less shows "-", not a number.
            infoRecommendTextView.text = if (stock.volume > 0) stock.volume.toString() else "-"
            nowPriceRecommendTextView.text = StockUtils.formatPrice(stock.nowPrice)
            // The change text is formatted from both the current price and the change.
            priceChangeRecommendTextView.text = StockUtils.formatPriceChanged(stock.nowPrice, stock.priceChanged)
            priceChangePercentageRecommendTextView.text = StockUtils.formatQuoteChanged(stock.quoteChanged)
            listOf(nowPriceRecommendTextView, priceChangeRecommendTextView, priceChangePercentageRecommendTextView)
                .forEach { it.setTextColor(color) }
        }
    }

    private companion object {
        const val STOCK = 0
        const val INFORMATION = 1
    }
}
