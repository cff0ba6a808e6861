/*
 * Binds an after-hours stock into a list row through view binding. The row shows the name and id,
 * the one-day main force as coloured text with an optional battery image, and the price, change
 * and percentage in the colour of the quote change. The item must be an AfterhoursStock. The
 * setting supplies only the drawing type. Every bind redraws the whole row, whatever the changed
 * flag says.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content.afterhours

import android.view.LayoutInflater
import android.view.ViewGroup
import com.privovio.chipk.databinding.ItemListOnePeriodAfterhoursStockCustomGroupBinding
import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStock
import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStockViewHolder
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting
import com.privovio.chipk.screen.mainpage.customGroup.setting.LayoutState
import com.privovio.chipk.screen.mainpage.customGroup.setting.MainForceDrawableType
import com.privovio.chipk.screen.mainpage.customGroup.setting.Period
import module.StockUtils
import module.chipk.CommonMethod

/** A list row of an after-hours stock with its one-day main force. */
class ListAfterhoursStockOnePeriodViewHolder(
    private val binding: ItemListOnePeriodAfterhoursStockCustomGroupBinding
) : CustomGroupStockViewHolder(binding.root) {

    /**
     * Inflates into the parent without attaching, because RecyclerView attaches item views itself.
     */
    constructor(viewGroup: ViewGroup) : this(
        ItemListOnePeriodAfterhoursStockCustomGroupBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
    )

    override fun bind(customGroupStock: CustomGroupStock, setting: CustomGroupSetting, changed: Boolean) {
        // The adapter sends here every item that is not a RealtimeStock in list layout; any other
        // type makes this cast throw.
        val stock = customGroupStock as AfterhoursStock
        val color = CommonMethod.getQuoteChangeColor(stock.quoteChanged)
        binding.stockNameListTextView.text = stock.stockName
        binding.stockKeyListTextView.text = stock.stockId
        binding.mainForceListTextView.text = stock.oneDayMainForce.text
        binding.mainForceListTextView.setTextColor(stock.oneDayMainForce.color)
        // Resource 0 clears the image, so WORD shows text only. BATTERY picks the drawable for the
        // main force; for example, STRONG_BUY gives the strong-buy battery.
        binding.oneDayMainForceImageView.setImageResource(
            if (setting.mainForceDrawableType == MainForceDrawableType.WORD) 0
            else setting.mainForceDrawableType.getResource(stock.oneDayMainForce, Period.ONE_PERIOD, LayoutState.LIST)
        )
        binding.nowPriceListTextView.text = stock.stockProperty.formatPrice(stock.nowPrice)
        binding.priceChangedListTextView.text = StockUtils.formatPriceChanged(stock.nowPrice, stock.priceChanged)
        binding.priceChangedPercentageListTextView.text = StockUtils.formatQuoteChanged(stock.quoteChanged)
        // All three price texts share the colour derived from quoteChanged, so the price and its
        // change always agree in colour.
        listOf(binding.nowPriceListTextView, binding.priceChangedListTextView, binding.priceChangedPercentageListTextView)
            .forEach { it.setTextColor(color) }
    }
}
