/*
 * Binds a RealtimeStock into a live-quote row. It shows the name with the id, the now price
 * coloured against the reference price and limits, the price and percentage change in the change
 * colour, and the volume through a string resource. Views are looked up by id on every bind. The
 * bound content is built from the stock alone.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content.realtime

import android.view.ViewGroup
import android.widget.TextView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStock
import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStockViewHolder
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting
import module.StockUtils
import module.chipk.CommonMethod

/** A stock with its live quote: price (filled at a limit price), change and volume. */
class RealtimeStockViewHolder(viewGroup: ViewGroup) :
    CustomGroupStockViewHolder(viewGroup.inflate(R.layout.item_realtime_stock_custom_group, false)) {

    override fun bind(customGroupStock: CustomGroupStock, setting: CustomGroupSetting, changed: Boolean) {
        val stock = customGroupStock as RealtimeStock
        // The reference price is derived from the quote: for example, nowPrice 105 with
        // priceChanged 5 gives 100, which the price formatter compares against along with limitUp
        // and limitDown.
        val referencePrice = stock.nowPrice - stock.priceChanged
        itemView.findViewById<TextView>(R.id.realtime_stock_name_textView).text = "${stock.stockName} ${stock.stockId}"
        itemView.findViewById<TextView>(R.id.realtime_now_price_textView).text =
            stock.stockProperty.getFormatPriceWithColor(stock.nowPrice, referencePrice, stock.limitUp, stock.limitDown)
        itemView.findViewById<TextView>(R.id.realtime_quote_changed_textView).apply {
            text = "${StockUtils.formatPriceChanged(stock.nowPrice, stock.priceChanged)} (${StockUtils.formatQuoteChanged(stock.quoteChanged)})"
            setTextColor(CommonMethod.getQuoteChangeColor(stock.quoteChanged))
        }
        itemView.findViewById<TextView>(R.id.realtime_volume_textView).text =
            itemView.context.getString(R.string.mystocks_volume, stock.totalVolume)
    }
}
