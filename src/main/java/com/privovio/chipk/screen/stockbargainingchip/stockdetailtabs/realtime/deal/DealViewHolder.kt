/*
 * Shows one trade tick as a RecyclerView row: its time, buy and sell quotes, trade price and
 * volume. bind fills every view from a Deal. Both quotes go through setDealPrice, and the trade
 * price goes straight to StockProperty. Either way, numbers are formatted and colored against the
 * deal's reference, limit-up and limit-down prices. The time formatter lives in the companion, so
 * every holder shares one instance.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privovio.chipk.R
import com.privovio.chipk.databinding.ItemDealBinding
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.screen.stockbargainingchip.variable.DealPrice

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import module.TimeUtils
import module.usecase.stocknamemap.StockProperty

import variable.Const

class DealViewHolder(
    viewGroup: ViewGroup,
) : RecyclerView.ViewHolder(
    viewGroup.inflate(R.layout.item_deal)
) {

    /**
     * Bound once per holder, so each later bind call for a recycled row reuses the same views.
     */
    private val binding = ItemDealBinding.bind(itemView)

    fun bind(deal: Deal) {
        // tickTime is read as seconds since the epoch, not milliseconds.
        val dealCalendar = TimeUtils.getCalendarFromUnixTime(
            deal.tickTime,
            TimeUnit.SECONDS,
        )
        binding.dealTimeTextView.text = dealTimeFormat.format(dealCalendar.time)

        // The same three reference values feed all three price views, so the buy, sell and trade
        // prices are colored on one scale.
        val referencePrice = deal.referencePrice
        val limitUpPrice = deal.limitUp
        val limitDownPrice = deal.limitDown
        setDealPrice(
            textView = binding.buyPriceTextView,
            stockProperty = deal.stockProperty,
            dealPrice = deal.buyPrice,
            referencePrice = referencePrice,
            limitUpPrice = limitUpPrice,
            limitDownPrice = limitDownPrice
        )
        setDealPrice(
            textView = binding.sellPriceTextView,
            stockProperty = deal.stockProperty,
            dealPrice = deal.sellPrice,
            referencePrice = referencePrice,
            limitUpPrice = limitUpPrice,
            limitDownPrice = limitDownPrice,
        )
        binding.dealPriceTextView.text = deal.stockProperty.getFormatPriceWithColor(
            deal.tradePrice,
            referencePrice,
            limitUpPrice,
            limitDownPrice,
        )
        binding.dealVolumeTextView.text = deal.tickVolume.toString()
        // Volume is plain text; only its color reflects the deal state.
        binding.dealVolumeTextView.setTextColor(deal.dealState.color)
    }

    private fun setDealPrice(
        textView: TextView,
        stockProperty: StockProperty,
        dealPrice: DealPrice,
        referencePrice: Double,
        limitUpPrice: Double,
        limitDownPrice: Double,
    ) {
        // Exhaustive over the three DealPrice cases: Normal gets a colored number, Market gets the
        // market-price label and None gets a dash.
        val priceText: CharSequence = when (dealPrice) {
            is DealPrice.Normal -> stockProperty.getFormatPriceWithColor(
                dealPrice.price,
                referencePrice,
                limitUpPrice,
                limitDownPrice,
            )
            DealPrice.Market -> textView.context.getString(R.string.market_price)
            DealPrice.None -> textView.context.getString(R.string.dash)
        }
        textView.text = priceText
    }

    companion object {
        /**
         * 24-hour pattern with seconds, such as 13:05:09.
         */
        private val dealTimeFormat = SimpleDateFormat("HH:mm:ss", Const.DEFAULT_LOCALE)
    }
}
